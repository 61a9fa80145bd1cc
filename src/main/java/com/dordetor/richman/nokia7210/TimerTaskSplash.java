/*
 * Timer task that, when fired, advances the given splash canvas by calling nextScreen.
 */
package com.dordetor.richman.nokia7210;

import java.util.TimerTask;

public class TimerTaskSplash extends TimerTask {
	SplashFullCanvas spfc;

	public TimerTaskSplash(SplashFullCanvas spfc)
	{
		this.spfc = spfc;
	}
	public void run() {
		spfc.nextScreen();
	}


}
