/*
 * Turns robot and tablet connection events into IDE balloon notifications. eventFired first closes
 * every registered notification, then branches on the event type. It casts the payload to an
 * AndroidDeviceModel for the three ADB events, or to a RobotModel for a robot disconnection, and
 * builds an HTML message from I18n strings. Failed or lost tablet connections produce sticky error
 * balloons whose listener expires the balloon and opens a help dialog. The dialog's choice goes to
 * RobotConnectionManager, which either reconnects or retries the tablet.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.norvemex.robot.sdkplugin.common.manager.NotificationManager;
import com.norvemex.robot.sdkplugin.common.process.factory.NotificationFactory;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.model.AndroidDeviceModel;
import com.norvemex.robot.sdkplugin.model.Device;
import com.norvemex.robot.sdkplugin.model.RobotModel;
import com.norvemex.robot.sdkplugin.robot.components.ConnectionHelpDialog;

import org.jetbrains.annotations.Nullable;

public class RobotConnectionView implements RobotEventListener {

	// *********************************************************************************** //
	// *********************************** PUBLIC METHODS ******************************** //
	// *********************************************************************************** //

	@Override
	public void eventFired(RobotEvent event, Object value) {
		// close previous notifications
		NotificationManager.getInstance().closeAllRegisteredNotifications();
		// The payload's runtime type must match the event, or the cast throws ClassCastException.
		// Unlisted events are ignored, but earlier notifications have already been closed.
		switch (event) {
		case VIEW_ADB_CONNECTION:
			Device device = ((AndroidDeviceModel) value).getDevice();
			displayConnectionNotification(device);
			break;

		case VIEW_ADB_CONNECTION_LOST:
			device = ((AndroidDeviceModel) value).getDevice();
			displayAdbConnectionLostNotification(device);
			break;

		case VIEW_ADB_DISCONNECTION:
			device = ((AndroidDeviceModel) value).getDevice();
			// A null robot address leaves only the tablet line in the message.
			displayDisconnectionNotification(null, device);
			break;

		case VIEW_DISCONNECTION:
			String robotAddress = ((RobotModel) value).getRobotAddress();
			displayDisconnectionNotification(robotAddress, null);
			break;

		default:
			break;
		}
	}

	// *********************************************************************************** //
	// ********************************** PRIVATE METHODS ******************************** //
	// *********************************************************************************** //

	private void displayConnectionNotification(Device tablet) {

		// message becomes the balloon body. tabletMessageHtml is only filled on the error path,
		// where it becomes the help dialog text without the help link.
		StringBuilder message = new StringBuilder("<html>");
		StringBuilder tabletMessageHtml = new StringBuilder("<html>");

		NotificationType notificationType = NotificationType.INFORMATION;

		// A missing device or status counts as an error, so the INFORMATION branch below can
		// dereference tablet without a null check.
		if (tablet == null || tablet.getStatus() == null) {
			notificationType = NotificationType.ERROR;
		} else {
			// Any status other than these three keeps the INFORMATION type.
			switch (tablet.getStatus()) {
			case UNAUTHORIZED:
			case OFFLINE:
			case CANCELLED:
				notificationType = NotificationType.ERROR;
				break;
			default:
				break;
			}
		}

		boolean displayStickyBalloon = false;
		switch (notificationType) {
		case INFORMATION:
			message.append("<br>");
			message.append(I18n.format("tablet_connection_message", tablet.getMessage()));
			break;
		case WARNING:
		case ERROR:
			displayStickyBalloon = true;
			// When the device has no ADB message, including when it is null, the text falls back
			// to the tablet_ip_not_found string.
			String adbMessage = tablet != null ? tablet.getMessage() : null;
			if (adbMessage == null) {
				adbMessage = I18n.getString("tablet_ip_not_found");
			}
			String tabletMessage = I18n.format("tablet_connection_message", adbMessage);
			message.append(tabletMessage);
			message.append("<br>");
			message.append(I18n.getString("help_link"));
			tabletMessageHtml.append(tabletMessage);
			tabletMessageHtml.append("</html>");
			break;
		}

		message.append("</html>");

		Notification connectionNotification;

		if (displayStickyBalloon) {
			// The listener expires the balloon before it opens the help dialog, so the
			// failed-connection balloon does not stay behind the dialog.
			connectionNotification = NotificationFactory.createStickyErrorNotification(I18n.getString("device_connection_failed"), message.toString(), (notification, event) -> {
				notification.expire();
				displayConnectionHelpDialog(tabletMessageHtml.toString());
			});
		} else {
			connectionNotification = NotificationFactory.createInfoNotification(I18n.getString("device_connection"), message.toString(), null);
		}

		// displays message
		NotificationManager.getInstance().showNotification(connectionNotification);
	}

	/**
	 * Either argument may be null. With both null, the body is just "<html></html>". The robot
	 * line ends with a line break so that a tablet line starts on its own line.
	 */
	private void displayDisconnectionNotification(@Nullable String robotAddress, @Nullable Device tablet) {
		StringBuilder message = new StringBuilder("<html>");
		if (robotAddress != null) {
			message.append(I18n.format("robot_disconnection_message", robotAddress));
			message.append("<br/>");
		}
		if (tablet != null) {
			message.append(I18n.format("tablet_disconnection_message", tablet.getAddress()));
		}
		message.append("</html>");

		Notification disconnectionNotification = NotificationFactory.createInfoNotification(I18n.getString("device_disconnection"), message.toString(), null);
		NotificationManager.getInstance().showNotification(disconnectionNotification);
	}

	private void displayAdbConnectionLostNotification(Device tablet) {
		// A null tablet yields an empty address in both the balloon content and the dialog text
		// built later in the listener.
		String tabletAddress = tablet != null ? tablet.getAddress() : "";
		String title = I18n.getString("device_connection_lost");
		String content = I18n.format("adb_connection_lost_message", tabletAddress);

		Notification connectionLostNotification = NotificationFactory.createStickyErrorNotification(title, content, (notification, event) -> {
			notification.expire();
			String tabletMessage = "<html>" + I18n.format("tablet_disconnection_message", tabletAddress) + "</html>";
			displayConnectionHelpDialog(tabletMessage);
		});

		NotificationManager.getInstance().showNotification(connectionLostNotification);
	}

	private void displayConnectionHelpDialog(String tabletMessage) {
		// MODIFY_IP starts a new tablet connection and TRY_AGAIN retries the last one. Any other
		// choice closes the dialog with no further action.
		ConnectionHelpDialog.display(null, tabletMessage, value -> {
			switch (value) {
			case MODIFY_IP:
				RobotConnectionManager.getInstance().connectToTablet();
				break;
			case TRY_AGAIN:
				RobotConnectionManager.getInstance().retryTabletConnection();
				break;
			default:
				break;
			}
		});
	}
}
