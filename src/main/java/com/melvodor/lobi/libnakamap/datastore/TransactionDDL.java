/*
 * Holds the SQL for the transaction database's tables and the ordering used when reading contacts.
 */
package com.melvodor.lobi.libnakamap.datastore;

/**
 * The transaction datastore's tables.
 */
public final class TransactionDDL {

    private TransactionDDL() {
    }

    public static final class UserContact {

        /**
         * One row per contact of each owner; the pair of uids is the key.
         */
        static final String CREATE = "CREATE TABLE user_contact (owner_uid TEXT NOT NULL, "
                + "uid TEXT NOT NULL, name TEXT, icon TEXT, PRIMARY KEY (owner_uid, uid))";

        private UserContact() {
        }

        /** The order of a contacts query. */
        public enum Order {
            NAME("name");

            private final String mColumn;
            /**
             * Enum constants are single shared instances, so flags set by one caller change the
             * order of every later query that uses NAME.
             */
            private boolean mCaseInsensitive;
            private boolean mDesc;

            Order(String column) {
                mColumn = column;
            }

            public void setCaseInsensitive(boolean caseInsensitive) {
                mCaseInsensitive = caseInsensitive;
            }

            public void setDesc(boolean desc) {
                mDesc = desc;
            }

            /** The ORDER BY clause. */
            String orderBy() {
                // Builds e.g. "name COLLATE NOCASE DESC" when both flags are set, or "name ASC"
                // when neither is.
                return mColumn + (mCaseInsensitive ? " COLLATE NOCASE" : "") + (mDesc ? " DESC" : " ASC");
            }
        }
    }
}
