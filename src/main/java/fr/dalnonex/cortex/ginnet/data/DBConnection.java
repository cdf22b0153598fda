/*
 * Subclasses supply the JDBC Connection that DBDataLoader.callConnection obtains from its url,
 * user and password.
 */
package fr.dalnonex.cortex.ginnet.data;

import java.sql.Connection;

public abstract class DBConnection {

	public abstract Connection getConnection(String url,String user,String password) throws Exception;
	
	
}
