package com.mirono.vooleradio;

interface Service_2 {
	void startService();
	void stopService();
}
