package com.alnovio.cooperation.container.bean;

/**
 * Game settings handed to init. The game id is read from the SDK's own config.
 */
public class GameInfo {
}
