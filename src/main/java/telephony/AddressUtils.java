package telephony;

/**
 * Recipient address helpers: an e-mail recipient written as "Name <user@host>" is reduced to its
 * address part before a thread is looked up by it.
 *
 */
public final class AddressUtils {

    private AddressUtils() {
    }

    /**
     * True for an e-mail address that carries more than its bare address (a display name, angle
     * brackets or surrounding blanks).
     */
    public static boolean needsNormalization(String address) {
        if (address == null || address.indexOf('@') < 0) {
            return false;
        }
        return !address.equals(normalize(address));
    }

    /**
     * "Name <user@host>" gives "user@host"; anything else is only trimmed.
     */
    public static String normalize(String address) {
        int start = address.lastIndexOf('<');
        int end = address.lastIndexOf('>');
        if (start >= 0 && end > start) {
            return address.substring(start + 1, end).trim();
        }
        return address.trim();
    }
}
