/*
 * Static helpers that run work against caller-supplied JDBC connections: parameterized updates,
 * ordered batches of updates, stored-procedure calls that return ids or keys, table truncation,
 * and a copy of flagged rows from a source table into a target table and its LOG_ twin. The
 * methods share no state. Some log a failure and return, while others print and rethrow it.
 */
package services;

import dto.DtoAutoKeys;
import dto.DtoColMapping;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatabaseService {

    /**
     * Each param is bound as a string to placeholders 1..n in order. A SQLException is printed
     * with its SQL and logged, not thrown, so the caller continues either way.
     */
    public static void executeSQL(String sqlQuery, Connection conn, String... params) {
        try (PreparedStatement st = conn.prepareStatement(sqlQuery)) {
            for (int itr = 0; itr < params.length; itr++) {
                st.setString(itr + 1, params[itr]);
            }
            st.executeUpdate();
        } catch (SQLException ex) {
            System.err.println(sqlQuery);
            Logger.getLogger(DatabaseService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Each array holds the SQL at index 0 and its arguments after it, so element k binds to
     * placeholder k; for example {"UPDATE T SET A=? WHERE B=?", "x", "y"} binds x to 1 and y to 2.
     * Entries run in list order, and the first failure prints that SQL and rethrows, so later
     * entries do not run.
     */
    public static void executeSQLBatch(List<String[]> sqlQuery, Connection conn) throws SQLException {
        for(String[] sql:sqlQuery)
        {
            try (PreparedStatement st = conn.prepareStatement(sql[0])) {
                for (int itr = 1; itr < sql.length; itr++) {
                    st.setString(itr, sql[itr]);
                }
                st.executeUpdate();
            }
            catch(Exception ex){
                System.err.println(sql[0]);
                throw ex;
            }
        }
    }

    /**
     * Returns the procedure's single integer OUT value as a string. The initial 1 is either
     * overwritten or the exception is rethrown, and a SQL NULL yields 0 from getInt.
     */
    public static String CheckNextInterfaceFileId(Connection conn) throws SQLException {
        Integer result = 1;
        try {
            String commandText = "{call GetNextInterfaceFileID(?)}";
            CallableStatement stmt = conn.prepareCall(commandText);
            stmt.registerOutParameter(1, Types.INTEGER);
            stmt.execute();
            result = stmt.getInt(1);
        } catch (Exception err) {
            err.printStackTrace();
            throw err;
        }
        return String.valueOf(result);
    }

    /**
     * Reads from conn and writes through targetConn. The same target column list and placeholders
     * serve both the target insert and the LOG_ insert, so both tables need those columns.
     */
    public static void CopyDB(String sourceTable, String targetTable, List<DtoColMapping> col_mappings, Connection conn, Connection targetConn) throws SQLException {
        String columnNames = "";
        String targetColumnNames = "";
        String valuesStr = "";
        String placeholders = "";
        // Returning here also keeps the substring trims below from receiving an empty string and a
        // length of -1.
        if(col_mappings.size() == 0)
            return;
        
        try{
        Statement st = conn.createStatement();
        
        // Source and target lists follow the same mapping order, so the i-th selected column feeds
        // the i-th placeholder.
        for (DtoColMapping colMapping : col_mappings) {
            columnNames += colMapping.getSourceCol() + ",";
        }
        
        for (DtoColMapping colMapping : col_mappings) {
            targetColumnNames += colMapping.getTargetCol() + ",";
            placeholders += "?,";
        }

        // values are bound as parameters so quotes in the copied data cannot alter the statement
        PreparedStatement insertStmt = targetConn.prepareStatement("INSERT INTO " + targetTable + " (" + targetColumnNames.substring(0, targetColumnNames.length() - 1) + ") values( " + placeholders.substring(0, placeholders.length() - 1) + ")");
        PreparedStatement logStmt = targetConn.prepareStatement("INSERT INTO LOG_" + targetTable + " (" + targetColumnNames.substring(0, targetColumnNames.length() - 1) + ") values( " + placeholders.substring(0, placeholders.length() - 1) + ")");
        
            // copy the rows marked -1, then mark them as copied
            ResultSet rs = st.executeQuery("SELECT " + columnNames.substring(0, columnNames.length() - 1) + " from " + sourceTable + " WHERE CPY_STATUS=-1");

            // Each value is fetched by source column name and bound at position itr+1 in both
            // inserts. valuesStr only feeds the error message: for values A and null it builds
            // 'A',null, with null left unquoted.
            while (rs.next()) {
                valuesStr = "";
                for (int itr = 0; itr < col_mappings.size(); itr++) {
                    String value = rs.getString(col_mappings.get(itr).getSourceCol());
                    insertStmt.setString(itr + 1, value);
                    logStmt.setString(itr + 1, value);
                    if (value == null) {
                        valuesStr += value + ",";
                        
                    } else {
                        valuesStr += "'" + value + "',";
                    }
                }
                insertStmt.executeUpdate();
                logStmt.executeUpdate();
            }
            // The flag moves from -1 to 1 only after every selected row has been inserted into
            // both tables. A failure before this point leaves the rows at -1.
            st.executeUpdate("UPDATE " + sourceTable + " SET "
                    + "               CPY_STATUS = 1"
                    + " WHERE CPY_STATUS=-1");
            rs.close();
            insertStmt.close();
            logStmt.close();
            st.close();

        }
        catch(SQLException ex){            
            // Reprints the insert with the values of the row being built when the failure hit; the
            // regex removes the trailing comma.
            System.err.println("INSERT INTO " + targetTable + " (" + targetColumnNames.replaceAll(",$", "") + ") values( " + valuesStr.replaceAll(",$", "") + ")");
            throw ex;
        }

    }

    /**
     * Runs the parameterless procedure. Errors are printed, not rethrown.
     */
    public static void UpdateInterfaceTable(Connection conn) {
        try {
            String commandText = "{call UPDATE_INTERFACE_TABLE()}";
            CallableStatement stmt = conn.prepareCall(commandText);
            stmt.execute();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Four OUT parameters are read by position 1 to 4 into accounts, customers, contact details
     * and contact address.
     */
    public static DtoAutoKeys GET_AUTO_GEN_KEYS(Connection conn) throws SQLException {
        DtoAutoKeys result = new DtoAutoKeys();
        try {
            String commandText = "{call GET_AUTO_KEYS(?,?,?,?)}";
            CallableStatement stmt = conn.prepareCall(commandText);
            stmt.registerOutParameter(1, Types.BIGINT);
            stmt.registerOutParameter(2, Types.BIGINT);
            stmt.registerOutParameter(3, Types.BIGINT);
            stmt.registerOutParameter(4, Types.BIGINT);
            stmt.execute();
            result.setAccounts1(stmt.getInt(1));
            result.setCustomers1(stmt.getInt(2));
            result.setContactDetailsId(stmt.getInt(3));
            result.setContactAddressId(stmt.getInt(4));
        } catch (Exception err) {
            err.printStackTrace();
            throw err;
        }
        return result;
    }
    
    /**
     * The table name is concatenated into the statement text. A failure is logged and not thrown.
     */
    public static void SendTruncateCommand(Connection conn, String interfaceTableName) {
        try {
            Statement st = conn.createStatement();
            st.executeUpdate("truncate table " + interfaceTableName);            
        } catch (SQLException ex) {
            Logger.getLogger(DatabaseService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
