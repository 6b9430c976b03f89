package sms.client.api.core;

/**
 * Stand-in for the SMS billing SDK's callback (see SmsSender): told once per send whether the
 * message, and so the purchase, went through.
 */
public interface SmsListener {
	void onSmsResult(String number, String text, String detail, boolean success);
}
