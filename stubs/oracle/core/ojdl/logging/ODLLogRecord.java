// Stand-in for Oracle Diagnostic Logging (ODL), which no registry serves:
// a java.util.logging record that carries supplemental attributes.
package oracle.core.ojdl.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class ODLLogRecord extends LogRecord
{

    public ODLLogRecord(Level level, String message)
    {
        super(level, message);
    }

    public String[] getSupplAttributeKeys()
    {
        return supplAttributeKeys_;
    }

    public void setSupplAttributeKeys(String[] keys)
    {
        supplAttributeKeys_ = keys;
    }

    public String[] getSupplAttributeValues()
    {
        return supplAttributeValues_;
    }

    public void setSupplAttributeValues(String[] values)
    {
        supplAttributeValues_ = values;
    }

    private String supplAttributeKeys_[];
    private String supplAttributeValues_[];

}  // ODLLogRecord
