package com.mirono.statistics.reback;

/** Receives the statistics server's answer to a terminal report. */
public interface StatisticsTerminalInfoBack {
	void reBack(String result);
}
