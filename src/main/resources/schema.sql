-- Schema of the program: system management tables (FRAME_*) and deep-sea data sharing tables (lower case).
-- Load into an empty database: mariadb -uroot dsds < schema.sql

-- ==================== FRAME (system management) ====================

-- departments (FRAME_OPTR.optr_dept points here)
CREATE TABLE IF NOT EXISTS FRAME_DEPT (
  tsy_id       INT           NOT NULL AUTO_INCREMENT,
  dept_name    VARCHAR(100)  NOT NULL,
  dept_desc    VARCHAR(500)  NULL,
  dept_pid     INT           NOT NULL DEFAULT 0,        -- 0 = top level
  dept_manager VARCHAR(100)  NULL,
  dept_addr    VARCHAR(255)  NULL,
  dept_tel     VARCHAR(50)   NULL,
  dept_fax     VARCHAR(50)   NULL,
  dept_code    VARCHAR(50)   NULL,
  dept_level   INT           NOT NULL DEFAULT 1,
  dept_param   VARCHAR(2000) NULL,
  PRIMARY KEY (tsy_id),
  UNIQUE KEY uk_frame_dept_name (dept_name),
  KEY idx_frame_dept_pid (dept_pid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- operators, login_pass is the upper-case MD5 hex of the password
CREATE TABLE IF NOT EXISTS FRAME_OPTR (
  tsy_id      INT           NOT NULL AUTO_INCREMENT,
  login_name  VARCHAR(64)   NOT NULL,
  login_pass  VARCHAR(64)   NULL,
  optr_name   VARCHAR(100)  NULL,
  optr_dept   INT           NULL,
  optr_status VARCHAR(16)   NULL DEFAULT 'Active',    -- Active / InActive (refused at login)
  optr_image  VARCHAR(1000) NULL,
  PRIMARY KEY (tsy_id),
  UNIQUE KEY uk_frame_optr_login (login_name),
  KEY idx_frame_optr_dept (optr_dept)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS FRAME_ROLE (
  tsy_id    INT          NOT NULL AUTO_INCREMENT,
  role_name VARCHAR(100) NOT NULL,
  PRIMARY KEY (tsy_id),
  UNIQUE KEY uk_frame_role_name (role_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- resources (menu tree)
CREATE TABLE IF NOT EXISTS FRAME_RES (
  tsy_id    INT          NOT NULL AUTO_INCREMENT,
  res_name  VARCHAR(100) NOT NULL,
  res_pid   INT          NOT NULL DEFAULT 0,          -- 0 = top level
  res_level INT          NOT NULL DEFAULT 1,
  PRIMARY KEY (tsy_id),
  KEY idx_frame_res_pid (res_pid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- roles of an operator (a second grant of the same pair is refused)
CREATE TABLE IF NOT EXISTS FRAME_OPTR_ROLE (
  optr_id INT NOT NULL,
  role_id INT NOT NULL,
  PRIMARY KEY (optr_id, role_id),
  KEY idx_frame_optr_role_role (role_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- resources granted to a role
CREATE TABLE IF NOT EXISTS FRAME_ROLE_RES (
  role_id INT NOT NULL,
  res_id  INT NOT NULL,
  PRIMARY KEY (role_id, res_id),
  KEY idx_frame_role_res_res (res_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS FRAME_DICT_NAME (
  dict_name   VARCHAR(64)  NOT NULL,
  dict_desc   VARCHAR(255) NULL,
  frame_flag  VARCHAR(16)  NULL DEFAULT 'InActive',
  modify_flag VARCHAR(16)  NULL DEFAULT 'Active',     -- InActive: may not be deleted
  PRIMARY KEY (dict_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS FRAME_DICT (
  dict_name  VARCHAR(64)  NOT NULL,
  dict_value VARCHAR(64)  NOT NULL,
  dict_text  VARCHAR(255) NULL,
  dict_order INT          NULL,
  PRIMARY KEY (dict_name, dict_value)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- system parameters: each row sets the same-named static field at start-up and on reload
CREATE TABLE IF NOT EXISTS FRAME_PARAM (
  param_name       VARCHAR(64)   NOT NULL,
  param_value      VARCHAR(2000) NULL,
  param_value_type VARCHAR(32)   NULL,
  protect_status   VARCHAR(16)   NULL,
  param_desc       VARCHAR(255)  NULL,
  PRIMARY KEY (param_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- modules loaded at start-up (module_status Active, run_app_name = AppName)
CREATE TABLE IF NOT EXISTS FRAME_MODULE (
  module_id      INT           NOT NULL AUTO_INCREMENT,
  module_name    VARCHAR(100)  NULL,
  module_alias   VARCHAR(100)  NULL,
  module_class   VARCHAR(255)  NULL,                    -- subclass of HmeFrameModule
  module_version VARCHAR(32)   NULL,
  module_param   VARCHAR(2000) NULL,
  module_status  VARCHAR(16)   NULL,
  module_order   INT           NOT NULL DEFAULT 0,
  start_thread   VARCHAR(16)   NULL,                    -- Active: started on its own thread
  run_app_name   VARCHAR(64)   NULL,
  PRIMARY KEY (module_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS FRAME_NATION (
  nation_id   INT         NOT NULL,
  nation_name VARCHAR(64) NULL,
  rome_code   VARCHAR(16) NULL,
  char_code   VARCHAR(16) NULL,
  PRIMARY KEY (nation_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- first rows: the super administrator (operator 1, admin / admin123) with a role and a resource, so it can log in
INSERT IGNORE INTO FRAME_OPTR (tsy_id, login_name, login_pass, optr_name, optr_dept, optr_status)
  VALUES (1, 'admin', UPPER(MD5('admin123')), '超级管理员', NULL, 'Active');
INSERT IGNORE INTO FRAME_ROLE (tsy_id, role_name) VALUES (1, '系统管理员');
INSERT IGNORE INTO FRAME_RES (tsy_id, res_name, res_pid, res_level) VALUES (1, '系统管理', 0, 1);
INSERT IGNORE INTO FRAME_ROLE_RES (role_id, res_id) VALUES (1, 1);
INSERT IGNORE INTO FRAME_OPTR_ROLE (optr_id, role_id) VALUES (1, 1);


-- ==================== DSDS (deep-sea data sharing) ====================

-- Column placement follows the search SQL (DSDSSearchControl): over "sample_dataset t, voyage_reg y" the columns
-- voyage_id, platform_*, equipment_*, data_* are named unqualified and so exist only in sample_dataset,
-- voyage_officer only in voyage_reg. No foreign keys: deleting a voyage keeps its datasets.

-- dictionaries (names unique by service check)
CREATE TABLE IF NOT EXISTS dict_data (
  tsy_id      INT          NOT NULL AUTO_INCREMENT,
  data_name   VARCHAR(100) NOT NULL,                   -- 数据样本类型
  data_alias  VARCHAR(100) NULL,
  data_order  INT          NULL,
  create_time DATETIME     NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_dict_data_name (data_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dict_equipment (
  tsy_id          INT          NOT NULL AUTO_INCREMENT,
  equipment_name  VARCHAR(100) NOT NULL,               -- 设备类型
  equipment_alias VARCHAR(100) NULL,
  equipment_order INT          NULL,
  create_time     DATETIME     NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_dict_equipment_name (equipment_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dict_platform (
  tsy_id         INT          NOT NULL AUTO_INCREMENT,
  platform_name  VARCHAR(100) NOT NULL,                -- 平台类型
  platform_alias VARCHAR(100) NULL,
  platform_order INT          NULL,
  create_time    DATETIME     NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_dict_platform_name (platform_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dict_unit_sail (
  tsy_id      INT          NOT NULL AUTO_INCREMENT,
  unit_name   VARCHAR(200) NOT NULL,                   -- 参航单位
  create_time DATETIME     NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_dict_unit_sail_name (unit_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dict_unit_share (
  tsy_id      INT          NOT NULL AUTO_INCREMENT,
  unit_name   VARCHAR(200) NOT NULL,                   -- 共享单位
  create_time DATETIME     NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_dict_unit_share_name (unit_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS file_reg (
  tsy_id INT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (tsy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- voyages and their logs, navigation fixes and members
CREATE TABLE IF NOT EXISTS voyage_reg (
  tsy_id               INT          NOT NULL AUTO_INCREMENT,
  voyage_name          VARCHAR(100) NOT NULL,
  voyage_officer       VARCHAR(100) NULL,              -- 航次首席
  voyage_start_date    DATE         NOT NULL,
  voyage_end_date      DATE         NOT NULL,
  voyage_status        VARCHAR(20)  NULL,              -- Plan
  voyage_status_time   DATETIME     NULL,
  navigation_file_name VARCHAR(255) NULL,
  create_time          DATETIME     NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_voyage_reg_name (voyage_name),
  KEY idx_voyage_reg_end (voyage_end_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS voyage_log (
  tsy_id      INT           NOT NULL AUTO_INCREMENT,
  voyage_id   INT           NOT NULL,
  log_type    VARCHAR(50)   NULL,                      -- Create / UploadNavigation / UploadMebmer
  log_value   VARCHAR(1000) NULL,
  login_name  VARCHAR(100)  NULL,
  optr_id     INT           NULL,
  optr_name   VARCHAR(100)  NULL,
  create_time DATETIME      NULL DEFAULT CURRENT_TIMESTAMP,   -- database only, not a model field
  PRIMARY KEY (tsy_id),
  KEY idx_voyage_log_voyage (voyage_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS voyage_navigation (
  tsy_id    INT         NOT NULL AUTO_INCREMENT,
  voyage_id INT         NOT NULL,
  nav_lon   VARCHAR(32) NULL,
  nav_lat   VARCHAR(32) NULL,
  nav_time  DATETIME    NOT NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_voyage_navigation_time (voyage_id, nav_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS voyage_member (
  tsy_id          INT          NOT NULL AUTO_INCREMENT,
  voyage_id       INT          NOT NULL,
  member_name     VARCHAR(100) NULL,
  member_sex      VARCHAR(10)  NULL,
  member_birthday VARCHAR(20)  NULL,                   -- yyyy-MM-dd text
  member_unit     VARCHAR(200) NULL,
  member_dept     VARCHAR(200) NULL,
  member_remark   VARCHAR(500) NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_voyage_member_voyage (voyage_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sample catalogue, datasets, lines, stations and tracks
CREATE TABLE IF NOT EXISTS sample_reg (
  tsy_id      INT      NOT NULL AUTO_INCREMENT,
  create_time DATETIME NULL,
  PRIMARY KEY (tsy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sample_dataset (
  tsy_id            INT          NOT NULL AUTO_INCREMENT,
  dataset_name      VARCHAR(200) NOT NULL,
  voyage_id         INT          NULL,
  voyage_name       VARCHAR(100) NULL,
  platform_id       INT          NULL,                 -- dict_platform.tsy_id
  platform_type     VARCHAR(100) NULL,                 -- dict_platform.platform_name
  platform_alias    VARCHAR(100) NULL,
  platform_name     VARCHAR(100) NULL,                 -- 平台名称 (the vehicle itself)
  equipment_id      INT          NULL,
  equipment_type    VARCHAR(100) NULL,
  equipment_alias   VARCHAR(100) NULL,
  data_id           INT          NULL,
  data_type         VARCHAR(100) NULL,
  data_alias        VARCHAR(100) NULL,
  job_type          VARCHAR(20)  NULL,                 -- 测线作业 / 站位作业
  diving_track_file VARCHAR(255) NULL,
  create_time       DATETIME     NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_sample_dataset_name (dataset_name),
  KEY idx_sample_dataset_voyage (voyage_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sample_dataset_track (
  tsy_id     INT         NOT NULL AUTO_INCREMENT,
  dataset_id INT         NOT NULL,
  track_lon  VARCHAR(32) NULL,
  track_lat  VARCHAR(32) NULL,
  track_time DATETIME    NOT NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_sample_dataset_track_time (dataset_id, track_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sample_line (
  tsy_id           INT           NOT NULL AUTO_INCREMENT,
  sample_id        INT           NULL,                 -- sample_reg.tsy_id
  dataset_id       INT           NULL,
  dataset_name     VARCHAR(200)  NULL,
  sample_seq       VARCHAR(10)   NULL,
  sample_name      VARCHAR(220)  NULL,
  funding_org      VARCHAR(200)  NULL,
  sample_tag_name  VARCHAR(200)  NULL,
  sample_tag_value VARCHAR(500)  NULL,
  sample_remark    VARCHAR(1000) NULL,
  track_file_name  VARCHAR(255)  NULL,
  create_time      DATETIME      NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_sample_line_dataset (dataset_id),
  KEY idx_sample_line_sample (sample_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sample_line_track (
  tsy_id     INT         NOT NULL AUTO_INCREMENT,
  line_id    INT         NOT NULL,
  track_lon  VARCHAR(32) NULL,
  track_lat  VARCHAR(32) NULL,
  track_time DATETIME    NOT NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_sample_line_track_time (line_id, track_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sample_station (
  tsy_id           INT           NOT NULL AUTO_INCREMENT,
  sample_id        INT           NULL,                 -- sample_reg.tsy_id
  dataset_id       INT           NULL,
  dataset_name     VARCHAR(200)  NULL,
  sample_seq       VARCHAR(10)   NULL,
  sample_name      VARCHAR(220)  NULL,
  funding_org      VARCHAR(200)  NULL,
  sample_tag_name  VARCHAR(200)  NULL,
  sample_tag_value VARCHAR(500)  NULL,
  sample_remark    VARCHAR(1000) NULL,
  create_time      DATETIME      NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_sample_station_dataset (dataset_id),
  KEY idx_sample_station_sample (sample_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SAR tasks, their files and logs
CREATE TABLE IF NOT EXISTS sar_reg (
  tsy_id          INT          NOT NULL AUTO_INCREMENT,
  sar_name        VARCHAR(200) NULL,                   -- sar_type_target_type_NNN
  sar_type        VARCHAR(50)  NOT NULL,
  target_type     VARCHAR(50)  NOT NULL,
  sar_status      VARCHAR(20)  NULL,                   -- 未启动 / 执行中 / 已完成 / 已取消
  sar_status_time DATETIME     NULL,
  create_time     DATETIME     NULL,
  PRIMARY KEY (tsy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sar_file (
  tsy_id      INT           NOT NULL AUTO_INCREMENT,
  sar_id      INT           NOT NULL,
  file_name   VARCHAR(255)  NULL,
  file_path   VARCHAR(1000) NULL,
  file_size   VARCHAR(32)   NULL,
  file_type   VARCHAR(20)   NULL,                      -- File / Image
  file_remark VARCHAR(1000) NULL,
  upload_time DATETIME      NULL,
  PRIMARY KEY (tsy_id),
  KEY idx_sar_file_sar (sar_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sar_log (
  tsy_id      INT           NOT NULL AUTO_INCREMENT,
  sar_id      INT           NOT NULL,
  log_type    VARCHAR(50)   NULL,                      -- Create / UploadFile / ModifyStatus
  log_value   VARCHAR(1000) NULL,
  login_name  VARCHAR(100)  NULL,
  optr_id     INT           NULL,
  optr_name   VARCHAR(100)  NULL,
  create_time DATETIME      NULL DEFAULT CURRENT_TIMESTAMP,   -- database only, not a model field
  PRIMARY KEY (tsy_id),
  KEY idx_sar_log_sar (sar_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
