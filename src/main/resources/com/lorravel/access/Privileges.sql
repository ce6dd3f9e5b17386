-- Privilege tables of access.DBUserProfile (one row per user and privilege) and
-- access.DBGlobalPrivileges (one row per privilege).
CREATE TABLE hsSecurityPrivileges (hsUserID VARCHAR(64) NOT NULL, hsPrivilege VARCHAR(64) NOT NULL);
CREATE TABLE hsGlobalPrivileges (hsPrivilege VARCHAR(64) NOT NULL);
