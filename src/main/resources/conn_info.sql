CREATE TABLE IF NOT EXISTS CONN_INFO (
    module     VARCHAR(100) NOT NULL PRIMARY KEY,
    datasource VARCHAR(255),
    userid     VARCHAR(100),
    enckey     TEXT,
    encrypt    TEXT
)
