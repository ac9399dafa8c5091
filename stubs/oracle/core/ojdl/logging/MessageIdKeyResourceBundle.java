// Stand-in for Oracle Diagnostic Logging (ODL), which no registry serves:
// the marker interface that a message bundle keyed by message id implements.
package oracle.core.ojdl.logging;

public interface MessageIdKeyResourceBundle
{

}  // MessageIdKeyResourceBundle
