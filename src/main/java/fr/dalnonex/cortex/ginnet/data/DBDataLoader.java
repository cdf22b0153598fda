package fr.dalnonex.cortex.ginnet.data;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

/**
 * 
 * Database import filter
 * 
 * <p>
 *
 *	Information on the attribute types in the database are required beforehand
 * 
 * <p>
 * 
 * Two ways to set the column labels : fill labels directly or call setDefaultColumnName()
 * 
 * <p>
 * 
 * You must call callConnection(...) after defining all required SQL parameters AND instantiating a DBConnection instance !
 * 
 * Then call setQuery(), executeQuery(), load() and getData()
 * 
 * eg : 
 * 
 * 		loader.callConnection(connection);
 * 		loader.setQuery("select * from table");
 * 		loader.executeQuery();
 * 		loader.load();
 * 
 * @see Attribute
 */
public class DBDataLoader extends AbstractDataLoader{

	// Number of database import
	private static int nbdb = 0;
	// current connection
	public Connection con;
	// sql url
	public String url;
	// user sql
	public String user;
	// user password
	public String password;
	
	// column types
	public  short[] type;
	// column labels
	public String[] labels;
	// current query
	private String query;
	// query result
	public ResultSet rs;


	/**
	 * Constructor
	 * 
	 * */
	public DBDataLoader(String url,String user,String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}
	
	/**
	 * @param dbc A database connection
	 * @throws Exception if the connection cannot be obtained.
	 */
	public void callConnection(DBConnection dbc) throws Exception {
		
		con = dbc.getConnection(url, user, password);
		
	}

	/**
	 * Prepares a sql query
	 * @param query SQL query
	 */
	 public void setQuery(String query){
		this.query = query;
	 }
	 
	 
	
	/**
	 * Executes the query
	 * @throws Exception if there is no connection, or a SQLException is thrown
	 */
    public void executeQuery() throws Exception {


		// callConnection() and setQuery() must run first; a null connection throws
		// NullPointerException.
		rs = con.createStatement().executeQuery(query);

    }

	/**
	 * Gets the number of columns of the query result
	 * @return number of columns of the query result
	 * @throws Exception if the query result is unavailable
	 */
	public int getNumberOfColumn() throws Exception{


		// Valid only after executeQuery().
		ResultSetMetaData rsmd = rs.getMetaData();
		return rsmd.getColumnCount();
	

	}

	/**
	 * Sets the default column name
	 * @throws Exception
	 */
	public void setDefaultColumnName() throws Exception{

		ResultSetMetaData rsmd = rs.getMetaData();

		int nb = getNumberOfColumn();

		labels = new String[nb];

		// JDBC columns are 1-based, while labels is 0-based.
		for(int i = 0;i < nb;i++){

			System.out.println("[ " + rsmd.getColumnName(i + 1) + " ]");
			labels[i] = rsmd.getColumnName(i + 1);

		}
	}

    /**
     *	Load the data according to the column type provided and the sql result
     */
	public void load() throws Exception {

			// type must hold at least one entry per result column before this runs. labels stays
			// null unless set directly or through setDefaultColumnName().
			try {
			int nbc = getNumberOfColumn();

			data = new Data(nbc);

			int nbr = 0; 
			data.nbRows = nbr; 

			data.label = labels;

			// The counter is static, so names run "DB 1", "DB 2" across all loaders.
			nbdb++;
			data.name = "DB " + nbdb;

			String tempS;
			
			data.setColumnType(type);
			
			ArrayList[] mt = data.getColumnArray();
			
			while(rs.next()){
				
					data.nbRows++;
			
					for(int k = 0;k < nbc;k++){
		
					
						tempS = rs.getString(k + 1);

						// A SQL NULL, like an empty string, appends a missing value (null).
						if(tempS == null){
							mt[k].add(null);
						}else{

							tempS = tempS.trim();

							// numerical data
							if(type[k] == Attribute.NUMERICAL){

									if(tempS.equals("")){
											mt[k].add(null);
									}else{
										// add the item at the index
										mt[k].add(new Float(tempS));
									}
		
							}else{
									// symbolical data
									if(tempS.equals("")){
										mt[k].add(null);
									}else{
										mt[k].add(data.addSymbolInColumn(tempS,k));
									}

							}
						}
					}
			}

			// Both are closed, so loading again needs callConnection() and executeQuery() once
			// more.
			} finally {
				try {
					rs.close();
				} finally {
					con.close();
				}
			}

	}


	/**
	 * Return loaded data
	 * @return loaded data
	 */
	 public Data getData() {
		 return data;
	 }
}
