-- The media database's tables. Loading this file drops and creates them again, so it can run twice.
DROP TABLE IF EXISTS media_banner;
DROP TABLE IF EXISTS playlist;
DROP TABLE IF EXISTS tomato_course_pack;
DROP TABLE IF EXISTS tomato_course_pack_video;
DROP TABLE IF EXISTS tomato_course_video;
DROP TABLE IF EXISTS tomato_home_model_pic;
DROP TABLE IF EXISTS tomato_home_model;
DROP TABLE IF EXISTS tomato_tag_info;
DROP TABLE IF EXISTS tomato_tag_course_playlist;
DROP TABLE IF EXISTS user_coin;
DROP TABLE IF EXISTS user_coin_change;
DROP TABLE IF EXISTS user_course_order;
DROP TABLE IF EXISTS wechat_sub_user;

CREATE TABLE media_banner (
  brand VARCHAR(32),
  show_page VARCHAR(64),
  type VARCHAR(64),
  source VARCHAR(255),
  pic VARCHAR(255),
  ratio VARCHAR(32),
  title VARCHAR(255),
  `desc` VARCHAR(255),
  seq INT,
  min_app_version VARCHAR(32),
  status INT
);

CREATE TABLE playlist (
  pid VARCHAR(64),
  brand VARCHAR(32),
  wid VARCHAR(64),
  status VARCHAR(32),
  video_cnt INT,
  watch_cnt INT DEFAULT 0,
  last_update BIGINT
);

CREATE TABLE tomato_course_pack (
  pid VARCHAR(64),
  status VARCHAR(32),
  study_cnt INT DEFAULT 0
);

CREATE TABLE tomato_course_pack_video (
  pid VARCHAR(64),
  wid VARCHAR(64),
  seq INT
);

CREATE TABLE tomato_course_video (
  wid VARCHAR(64),
  status INT
);

CREATE TABLE tomato_home_model (
  id VARCHAR(64) PRIMARY KEY,
  weight INT,
  status INT
);

CREATE TABLE tomato_home_model_pic (
  model_id VARCHAR(64),
  seq INT,
  FOREIGN KEY (model_id) REFERENCES tomato_home_model (id)
);

CREATE TABLE tomato_tag_info (
  id VARCHAR(64),
  name VARCHAR(255),
  seq INT
);

CREATE TABLE tomato_tag_course_playlist (
  tid VARCHAR(64),
  pid VARCHAR(64),
  type VARCHAR(64),
  seq INT,
  status VARCHAR(32),
  sale_status INT
);

CREATE TABLE user_coin (
  uid VARCHAR(64) PRIMARY KEY,
  coin INT
);

CREATE TABLE user_coin_change (
  uid VARCHAR(64),
  num INT,
  remark VARCHAR(255),
  create_time BIGINT
);

CREATE TABLE user_course_order (
  order_id VARCHAR(64) PRIMARY KEY,
  uid VARCHAR(64),
  pid VARCHAR(64),
  status INT,
  pay_money DECIMAL(10, 2),
  payment_mode VARCHAR(32),
  online_pay_trade_id VARCHAR(128),
  pay_time BIGINT
);

CREATE TABLE wechat_sub_user (
  appid VARCHAR(64),
  uid VARCHAR(64),
  phone VARCHAR(32),
  code VARCHAR(64),
  openid VARCHAR(128),
  create_time BIGINT,
  last_update BIGINT,
  PRIMARY KEY (appid, uid)
);
