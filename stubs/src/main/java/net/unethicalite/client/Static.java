// Stand-in of the host game client (not its real code): the client that the static API reads.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;

public class Static
{
	@Getter
	@Setter
	private static Client client;
}
