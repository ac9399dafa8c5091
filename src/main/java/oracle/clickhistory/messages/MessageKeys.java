package oracle.clickhistory.messages;

/**
 * Keys into Messages. Each text takes one argument in {0}.
 */
public interface MessageKeys
{
    /**
     * The user clicked "{0}".
     */
    public static final String BRIEF_MESSAGE = "BRIEF_MESSAGE";
    /**
     * End of ECID: {0}
     */
    public static final String END_OF_ACTIVITY = "END_OF_ACTIVITY";

}  // MessageKeys
