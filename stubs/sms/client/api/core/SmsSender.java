package sms.client.api.core;

/**
 * Stand-in for the SMS billing SDK, which is not to be had: it sends no message and charges
 * nothing. Like a real send it answers its listener from another thread after a moment, and the
 * answer is always a failure, so every purchase stays unpaid.
 */
public class SmsSender {
	SmsListener listener;

	public SmsSender(SmsListener listener) throws ClassNotFoundException {
		this.listener = listener;
	}

	public void connect(String url) {
	}

	public void send(final String number, final String text, Object detail) {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				listener.onSmsResult(number, text, "no SMS service", false);
			}
		}.start();
	}
}
