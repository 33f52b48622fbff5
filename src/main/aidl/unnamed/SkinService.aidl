package unnamed;

// The keyboard's skin service, bound by the action com.rendalia.ime.plugin.SKIN_SERVICE in the
// keyboard's package.
interface SkinService {
    boolean isCurrentIme();
    boolean setSkin(in byte[] data);
}
