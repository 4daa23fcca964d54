package com.bytedance.bdp;

/**
 * One structured record handed to a LoggerService.
 */
public class LogEntry {
}
