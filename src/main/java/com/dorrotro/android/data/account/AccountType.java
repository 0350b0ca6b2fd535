/*
 * Immutable description of one kind of account: its display name, hint and help texts, and the
 * host, port and server name. ConnectionManager connects to these, and AccountItem puts the server
 * name after "@".
 */
package com.dorrotro.android.data.account;

/**
 * A kind of chat account: the server it is kept on and how the user signs in to it.
 */
public class AccountType {

	private final String name;
	private final Protocol protocol;
	private final String hint;
	private final String help;
	private final String host;
	private final int port;
	private final String serverName;

	public AccountType(String name, Protocol protocol, String hint, String help, String host,
			int port, String serverName) {
		this.name = name;
		this.protocol = protocol;
		this.hint = hint;
		this.help = help;
		this.host = host;
		this.port = port;
		this.serverName = serverName;
	}

	public String getName() {
		return name;
	}

	public Protocol getProtocol() {
		return protocol;
	}

	public String getHint() {
		return hint;
	}

	public String getHelp() {
		return help;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getServerName() {
		return serverName;
	}

	@Override
	public String toString() {
		// Returns the display name, which is what list adapters that call toString show.
		return name;
	}

	public enum Protocol {
		/**
		 * A user name and password on the chat server.
		 */
		xmpp;

		/**
		 * Always false, since xmpp signs in with a user name and password.
		 */
		public boolean isOAuth() {
			return false;
		}
	}
}
