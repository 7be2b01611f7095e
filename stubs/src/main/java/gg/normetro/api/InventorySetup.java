// Stand-in of the host's task framework (not its real code): held by the plug-in, never called.
package gg.normetro.api;

public class InventorySetup
{
}
