-- Schema of the program: system management tables (FRAME_*) and deep-sea data sharing tables (lower case).
-- Load into an empty database: mariadb -uroot dsds < schema.sql

-- ==================== FRAME (system management) ====================

-- ==================== DSDS (deep-sea data sharing) ====================
