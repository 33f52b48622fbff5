#!/usr/bin/env bash
# Runs Maven in the project root with the given arguments, after installing the Debian packages
# that the build needs (aapt, aidl, android-framework-res) when they are missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v aidl >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y aapt aidl android-framework-res
fi
exec mvn -B "$@"
