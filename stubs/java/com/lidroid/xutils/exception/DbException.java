/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the ORM's checked exception. */
package com.lidroid.xutils.exception;

/**
 * Extends Exception directly here; in xUtils 2 it extends BaseException.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
