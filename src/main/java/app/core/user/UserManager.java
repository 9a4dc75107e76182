/*
 * Looks up and stores User records through UserDatabase, with one lazily created instance. Each
 * method opens its own database connection, does one query or write and closes it, so calls share
 * no open handle. Records are fetched by id or by key. loadUser falls back to key "0" and then to
 * a new User, so its callers never get null. findUserById marks results with user type "1", and
 * saveUser picks insert or update from what that lookup returns.
 */
package app.core.user;

import com.veldania.common.module.User;

public class UserManager {

    public static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Falls back to key "0" when the requested user is missing or has an empty token. Exceptions
     * are printed and swallowed, and a missing result becomes a new empty User.
     */
    private User loadUser(final String key) {
        User user = null;
        try {
            UserDatabase udb = new UserDatabase();
            udb.open();
            user = udb.queryUserByKey(key);
            if (null == user || "".equals(user.getToken())) {
                user = udb.queryUserByKey("0");
            }
            udb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public long saveUser(final User user) {
        long res = 0;
        // Looks up an existing record first; its token decides between insert and update.
        User userLocal = findUserById(user.getUserId());
        UserDatabase udb = new UserDatabase();
        udb.openWritable();
        // A missing record or a null or empty token means insert; otherwise updateUser writes
        // through its own separate connection.
        if (userLocal == null || userLocal.getToken() == null
                || "".equals(userLocal.getToken())) {
            res = udb.insert(user);
        } else {
            updateUser(user);
        }
        udb.close();
        // Only the insert path sets res; an update returns 0.
        return res;
    }

    public long insertUser(final User user) {
        UserDatabase udb = new UserDatabase();
        udb.openWritable();
        // Writes the user whether or not a record already exists, returning the database result.
        long res = udb.insertOrReplace(user);
        udb.close();
        return res;
    }

    public User getMainUser() {
        UserDatabase udb = new UserDatabase();
        udb.open();
        // Unlike getMainUserOrNew, returns null when no record has key "1".
        User userLocal = udb.queryUserByKey("1");
        udb.close();
        return userLocal;
    }

    public User getGuestUser() {
        return loadUser("0");
    }

    public User getMainUserOrNew() {
        return loadUser("1");
    }

    public User findUserById(final String userId) {
        UserDatabase udb = new UserDatabase();
        udb.open();
        User user = udb.queryUserById(userId);
        if (user != null) {
            // Every user found by id is marked with user type "1" before it is returned.
            user.setUserType("1");
        }
        udb.close();
        return user;
    }

    public User findUserByKey(final String key) {
        UserDatabase udb = new UserDatabase();
        udb.open();
        User user = udb.queryUserByKey(key);
        udb.close();
        return user;
    }

    public void updateUser(final User user) {
        UserDatabase udb = new UserDatabase();
        udb.open();
        udb.update(user);
        udb.close();
    }

}
