#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run from the project root by the pom:
# unpacks the support-library AARs into the class folders, makes R and the resource apk with
# Debian's aapt, and turns the AIDL files into Java with Debian's aidl.
set -euo pipefail
out=target
mkdir -p "$out/tmp" "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/generated-sources/aidl"
res_dirs=()
packages=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aars/$name.aar")
    case "$name" in
        monitor-*|espresso-*) classes="$out/test-classes" ;;
        *) classes="$out/classes"
           res_dirs+=(-S "$dir/res")
           packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
    esac
    (cd "$classes" && jar xf "../aar/$name/classes.jar")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
for file in $(find src/main/aidl -name '*.aidl'); do
    aidl --lang=java -Isrc/main/aidl -o"$out/generated-sources/aidl" "$file"
done
