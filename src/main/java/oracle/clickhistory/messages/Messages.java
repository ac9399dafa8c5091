/*
 * Maps the two message keys to their text for a list resource bundle; {0} in each text takes the
 * single argument the logger passes.
 */
package oracle.clickhistory.messages;

import java.util.ListResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

public class Messages extends ListResourceBundle
        implements MessageKeys, MessageIdKeyResourceBundle
{

    /**
     * The resources in this package.
     */

    static final Object[][] contents =
    {
        { BRIEF_MESSAGE, "The user clicked \"{0}\"." },
        { END_OF_ACTIVITY, "End of ECID: {0}" }
    };


    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy.
        return Messages.contents;
    }

}  // Messages
