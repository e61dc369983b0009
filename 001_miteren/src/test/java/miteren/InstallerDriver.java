/*
 * Drives the installer window from its own JVM. It waits until the Next button is showing, then
 * clicks it five times on the Swing event thread. When any argument is given, it selects the
 * Server radio button on the second page first. It finishes by printing the page number and the
 * button's text, then exits.
 */
package miteren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import miteren.installer.Installer;

/**
 * Clicks through the installer window: "Next >" on each page, choosing the server on the type
 * page when asked to; prints the page reached and exits.
 */
public class InstallerDriver {
	public static void main(String[] args) throws Exception {
		Installer.start();
		while (Installer.getNextButton() == null || !Installer.getNextButton().isShowing()) Thread.sleep(50);
		for (int i = 0; i < 5; i++) {
			// A per-iteration copy is needed because the lambda can't capture i; only the second
			// pass (i == 1) may pick Server.
			boolean typePage = i == 1;
			SwingUtilities.invokeAndWait(() -> {
				if (typePage && args.length > 0) find(Frame.getFrames()[0], "Server").doClick();
				Installer.getNextButton().doClick();
			});
		}
		SwingUtilities.invokeAndWait(() -> System.out.println("page " + Installer.getPage() + " " + Installer.getNextButton().getText()));
		// An explicit exit, since the installer window would otherwise keep the JVM alive.
		System.exit(0);
	}

	private static AbstractButton find(Container container, String prefix) {
		for (Component child : container.getComponents()) {
			if (child instanceof JRadioButton && ((JRadioButton) child).getText().startsWith(prefix)) return (AbstractButton) child;
			// Depth-first search: the first radio button whose text starts with prefix wins, and a
			// nested match is searched again to return it; null if none.
			if (child instanceof Container && find((Container) child, prefix) != null) return find((Container) child, prefix);
		}
		return null;
	}
}
