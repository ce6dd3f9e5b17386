-- Table of the ADO persistent session manager (project.PersistentSessionManagerADO, PersistentSessionADO);
-- its name is the server config value PersistentSessionADOTableName (default HSPersistentSession).
CREATE TABLE HSPersistentSession (StateId VARCHAR(64) PRIMARY KEY, ProjectPath VARCHAR(255), BackgroundHost VARCHAR(64), ServerGroup VARCHAR(64), ServerProcessNum INTEGER, TimeLastAccessed TIMESTAMP, SessionPassivated SMALLINT, HSVersion SMALLINT, ReplacementStateId VARCHAR(64), PersistentObjects BYTEA);
