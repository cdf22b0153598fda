package fr.dalnonex.cortex.ginnet.data;

import java.sql.Connection;
import java.sql.DriverManager;

import org.gjt.mm.mysql.Driver;

/**
 * This class is used to establish a database connection MySQL database.
 * A mysql driver jar must be used in the classpath to be able to use this 
 * class.
 * 
 */
public class MySqlConnection extends DBConnection {
		
	/**
	 * Connections are opened through getConnection, not here.
	 */
	public MySqlConnection()
	{		
	}
	
	/**
	 * Connect to the database
	 * 
	 * @param urlSource The URL of the source
	 * @param user The name of the user
	 * @param passwd The password
	 * @return The connection
	 * 
	 * @throws Exception If a problem related to the driver loading occurs
	 * @throws SQLException If a  SQLException occurs during attempt request
	 * 
	 */
	public Connection getConnection(String urlSource,String user,String passwd) throws Exception
	{		
		// A new driver instance is registered on every call. DriverManager then picks a registered
		// driver that accepts urlSource.
		Driver drv = new Driver(); 		
		DriverManager.registerDriver(drv);

		return DriverManager.getConnection (urlSource,user,passwd);
		
	}

}
