/*
 * Manages user accounts in the USERS table that Login authenticates against. The constructor only
 * stores connection settings. Each method calls DataBase.login with them, runs its statements on
 * database.connection and commits before returning, so each call stands alone. Names and roles are
 * lower-cased on write and passwords go through JavaCoder's getMD5, matching how Login and Rater
 * look them up. The update and delete methods first look up the id and return false when no row
 * exists.
 */
package org.gallefen.shine.web.security;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.gallefen.shine.util.JavaCoder;
import org.gallefen.shine.util.database.DataBase;

public class UserBeanDAO
{
   private String driver;
   private String url;
   private String user;
   private String password;
   /**
    * All methods reuse this one DataBase object, and each logs in again before using its
    * connection.
    */
   private DataBase database;

   public UserBeanDAO(String driver, String url, String user, String password) throws Exception
   {
      this.database = new DataBase();
      this.driver = driver;
      this.url = url;
      this.user = user;
      this.password = password;
   }

   /**
    * Creates the Oracle USERS table and the USERS_SEQ sequence that saveUser draws ids from. It is
    * the only method here that passes true as login's last argument.
    */
   public boolean createUsersTableByOracleDialect() throws Exception
   {
      database.login(driver, url, user, password, true);
      database.executeSQLQuery("CREATE TABLE  \"USERS\" \n" +
            "   (\t\"USER_ID\" NUMBER, \n" +
            "\t\"FIRST_NAME\" VARCHAR2(4000), \n" +
            "\t\"LAST_NAME\" VARCHAR2(4000), \n" +
            "\t\"USER_NAME\" VARCHAR2(4000), \n" +
            "\t\"USER_PASSWORD\" VARCHAR2(4000), \n" +
            "\t\"USER_EXPIRE_DATE\" NUMBER, \n" +
            "\t\"USER_ROLE\" VARCHAR2(4000), \n" +
            "\t CONSTRAINT \"USERS_PK\" PRIMARY KEY (\"USER_ID\") ENABLE\n" +
            "   )");
      // Generated ids start at 21 and rise by 1 (21, 22, and so on), so they never equal the 0
      // that saveUser returns for a taken name.
      database.executeSQLQuery("CREATE SEQUENCE   \"USERS_SEQ\"  " +
            "MINVALUE 1 MAXVALUE 999999999999999999999999999 " +
            "INCREMENT BY 1 START WITH 21 CACHE 20 NOORDER  NOCYCLE");
      System.out.println("---------------------------");
      System.out.println("Action completed.");
      System.out.println("---------------------------");
      database.commit();
      return true;
   }

   /**
    * Inserts a new user and returns its USER_ID, or returns 0 when the lower-cased name is already
    * taken. For example, saving "Admin" when "admin" exists returns 0 and writes nothing.
    */
   public long saveUser(UserBean userbean) throws Exception
   {
      database.login(driver, url, user, password, false);
      PreparedStatement preparestatement = database.connection.prepareStatement(
            "SELECT * FROM USERS WHERE USER_NAME = ?");
      preparestatement.setString(1, userbean.getUser_name().toLowerCase());
      ResultSet result = preparestatement.executeQuery();
      // The created table has no unique constraint on USER_NAME, so this lookup by name is what
      // rejects duplicates.
      if (!result.next())
      {
         JavaCoder javaCoder = new JavaCoder();
         javaCoder.setContent(userbean.getUser_password());
         // An expire date of 0 means no expiry: the column is left NULL, and Login's query treats
         // NULL as never expiring. Any other value is stored as given and compared at login with
         // SystemRuntime's date number.
         if (userbean.getUser_expire_date() == 0)
         {
            preparestatement = database.connection.prepareStatement(
                  "INSERT INTO USERS (USER_ID,USER_NAME,USER_PASSWORD,USER_ROLE) VALUES (USERS_SEQ.NEXTVAL,?,?,?)");
            preparestatement.setString(1, userbean.getUser_name().toLowerCase());
            preparestatement.setString(2, javaCoder.getMD5());
            preparestatement.setString(3, userbean.getUser_role().toLowerCase());
            preparestatement.executeUpdate();
            // The sequence supplies the new id inside the INSERT, so the id is read back by
            // selecting on the name just inserted.
            preparestatement = database.connection.prepareStatement(
                  "SELECT * FROM USERS WHERE USER_NAME = ?");
            preparestatement.setString(1, userbean.getUser_name().toLowerCase());
            result = preparestatement.executeQuery();
            result.next();
         } 
			else
         {
            preparestatement = database.connection.prepareStatement(
                  "INSERT INTO USERS (USER_ID,USER_NAME,USER_PASSWORD,USER_EXPIRE_DATE,USER_ROLE) VALUES (USERS_SEQ.NEXTVAL,?,?,?,?)");
            preparestatement.setString(1, userbean.getUser_name().toLowerCase());
            preparestatement.setString(2, javaCoder.getMD5());
            preparestatement.setLong(3, userbean.getUser_expire_date());
            preparestatement.setString(4, userbean.getUser_role().toLowerCase());
            preparestatement.executeUpdate();
            preparestatement = database.connection.prepareStatement(
                  "SELECT * FROM USERS WHERE USER_NAME = ?");
            preparestatement.setString(1, userbean.getUser_name().toLowerCase());
            result = preparestatement.executeQuery();
            result.next();
         }
			long result_long = result.getLong("USER_ID");
			preparestatement.close();		
         database.commit();
			return result_long;
      } 
		else
      {
			preparestatement.close();
         database.commit();
         return 0;
      }
   }

   /**
    * Deletes the row with the given id, or returns false and deletes nothing when no such row
    * exists.
    */
   public boolean removeUser(long user_id) throws Exception
   {
      database.login(driver, url, user, password, false);
      PreparedStatement preparestatement = database.connection.prepareStatement(
            "SELECT * FROM USERS WHERE USER_ID = ?");
      preparestatement.setLong(1, user_id);
      ResultSet result = preparestatement.executeQuery();
      if (result.next())
      {
         preparestatement = database.connection.prepareStatement(
               "DELETE FROM USERS WHERE USER_ID = ?");
         preparestatement.setLong(1, user_id);
         preparestatement.executeUpdate();
			preparestatement.close();
         database.commit();
         return true;
      } 
		else
      {
			preparestatement.close();
         database.commit();
         return false;
      }
   }

   /**
    * Replaces the stored password with getMD5 of newPassword, so Login checks it the same way as a
    * password set by saveUser.
    */
   public boolean changeUserPassword(long user_id, String newPassword) throws Exception
   {
      database.login(driver, url, user, password, false);
      PreparedStatement preparestatement = database.connection.prepareStatement(
            "SELECT * FROM USERS WHERE USER_ID = ?");
      preparestatement.setLong(1, user_id);
      ResultSet result = preparestatement.executeQuery();
      if (result.next())
      {
         JavaCoder javaCoder = new JavaCoder();
         javaCoder.setContent(newPassword);
         preparestatement = database.connection.prepareStatement(
               "UPDATE USERS SET USER_PASSWORD = ? WHERE USER_ID = ?");
         preparestatement.setString(1, javaCoder.getMD5());
         preparestatement.setLong(2, user_id);
         preparestatement.executeUpdate();
			preparestatement.close();
         database.commit();
         return true;
      } 
		else
      {
			preparestatement.close();
         database.commit();
         return false;
      }
   }

   /**
    * Stores user_expire_date as given; Login admits the user only while this value is above
    * SystemRuntime's current date number.
    */
   public boolean changeUserExpireDate(long user_id, long user_expire_date) throws Exception
   {
      database.login(driver, url, user, password, false);
      PreparedStatement preparestatement = database.connection.prepareStatement(
            "SELECT * FROM USERS WHERE USER_ID = ?");
      preparestatement.setLong(1, user_id);
      ResultSet result = preparestatement.executeQuery();
      if (result.next())
      {
         preparestatement = database.connection.prepareStatement(
               "UPDATE USERS SET USER_EXPIRE_DATE = ? WHERE USER_ID = ?");
         preparestatement.setLong(1, user_expire_date);
         preparestatement.setLong(2, user_id);
         preparestatement.executeUpdate();
			preparestatement.close();
         database.commit();
         return true;
      } 
		else
      {
			preparestatement.close();
         database.commit();
         return false;
      }
   }

   /**
    * The role is lower-cased because Login and Rater build configuration keys such as
    * security.role.<role>.address from it.
    */
   public boolean changeUserRole(long user_id, String user_role) throws Exception
   {
      database.login(driver, url, user, password, false);
      PreparedStatement preparestatement = database.connection.prepareStatement(
            "SELECT * FROM USERS WHERE USER_ID = ?");
      preparestatement.setLong(1, user_id);
      ResultSet result = preparestatement.executeQuery();
      if (result.next())
      {
         preparestatement = database.connection.prepareStatement(
               "UPDATE USERS SET USER_ROLE = ? WHERE USER_ID = ?");
         preparestatement.setString(1, user_role.toLowerCase());
         preparestatement.setLong(2, user_id);
         preparestatement.executeUpdate();
			preparestatement.close();
         database.commit();
         return true;
      } 
		else
      {
			preparestatement.close();
         database.commit();
         return false;
      }
   }

   /**
    * Returns every row as a raw ArrayList of UserBean. First and last names are not copied, and a
    * NULL expire date reads as 0, the same value saveUser takes to mean no expiry.
    */
   public ArrayList getUsers() throws Exception
   {
      database.login(driver, url, user, password, false);
      ResultSet result = database.getSQLQueryContent(
            "SELECT * FROM USERS");
      ArrayList arraylist = new ArrayList();
      while (result.next())
      {
         UserBean userbean = new UserBean();
         userbean.setUser_expire_date(result.getLong("USER_EXPIRE_DATE"));
         userbean.setUser_id(result.getLong("USER_ID"));
         userbean.setUser_role(result.getString("USER_ROLE").toLowerCase());
         userbean.setUser_name(result.getString("USER_NAME").toLowerCase());
         userbean.setUser_password(result.getString("USER_PASSWORD"));
         arraylist.add(userbean);
      }
      database.commit();
      return arraylist;
   }



}
