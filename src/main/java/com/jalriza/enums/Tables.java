/*
 * Defines table names and, in two nested enums, the column names of each table, plus static
 * builders for their CREATE TABLE statements. The outer constants give table names through
 * getLabel, and the nested User and BlockUser constants give column names the same way. Each
 * createTableQuery joins those labels into a single statement. Both statements use CREATE TABLE IF
 * NOT EXISTS, so running them again does nothing once a table exists, and an existing table keeps
 * its old columns.
 */
package com.jalriza.enums;

public enum Tables {

    USER("user"),
    BLOCKUSER("block_user");

    private String label;

    Tables(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public enum User {
        COL_USER_ID("user_id"),
        COL_ANONYMOUS_AVATAR("anonymous_avatar"),
        COL_PUBLIC_AVATAR("public_avatar"),
        COL_DISPLAY_NAME("display_name"),
        COL_GENDER("gender"),
        COL_AUTH_TOKEN("auth_token"),
        COL_PRIVACY("privacy"),
        COL_SOUND("sound"),
        COL_DID_YOY_KNOW("did_you_know"),
        COL_INTEREST_TABOO("interest_taboo"),
        COL_NEAR_BY("near_by"),
        COL_NEW_COMMENT("new_comment"),
        COL_PUSH_NOTIFICATION("push_notification");;

        private String label;

        User(String label) {
            this.label = label;
        }

        /**
         * No column is declared PRIMARY KEY or UNIQUE, so nothing in this schema stops two rows
         * from having the same user_id.
         */
        public static String createTableQuery() {
            return "CREATE TABLE IF NOT EXISTS " + USER + " (" +
                    COL_USER_ID.getLabel() + " text , " +
                    COL_AUTH_TOKEN.getLabel() + " text , " +
                    COL_PRIVACY.getLabel() + " INTEGER , " +
                    COL_ANONYMOUS_AVATAR.getLabel() + "  text , " +
                    COL_PUBLIC_AVATAR.getLabel() + "  text , " +
                    COL_DISPLAY_NAME.getLabel() + " text, " +
                    COL_GENDER.getLabel() + " INTEGER, " +
                    COL_DID_YOY_KNOW.getLabel() + " INTEGER, " +
                    COL_INTEREST_TABOO.getLabel() + " INTEGER , " +
                    COL_NEAR_BY.getLabel() + "  INTEGER , " +
                    COL_NEW_COMMENT.getLabel() +" INTEGER, "+
                    COL_SOUND.getLabel() +" INTEGER, "+
                    COL_PUSH_NOTIFICATION.getLabel()+" INTEGER )";
        }

        public String getLabel() {
            return label;
        }

    }

    public enum BlockUser {
        /**
         * Uses the same column text, user_id, as User.COL_USER_ID, but the two are distinct enum
         * constants.
         */
        COL_USER_ID("user_id");

        private String label;

        BlockUser(String label) {
            this.label = label;
        }

        public static String createTableQuery() {
            return "CREATE TABLE IF NOT EXISTS " + BLOCKUSER.getLabel() + " (" +
                    COL_USER_ID.getLabel() + " text )";
        }

        public String getLabel() {
            return label;
        }
    }
}
