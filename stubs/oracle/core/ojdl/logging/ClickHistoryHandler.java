// Stand-in for Oracle Diagnostic Logging (ODL), which no registry serves:
// the Click History handler, to which ClickLogger publishes records directly.
package oracle.core.ojdl.logging;

public class ClickHistoryHandler extends ODLHandler
{

}  // ClickHistoryHandler
