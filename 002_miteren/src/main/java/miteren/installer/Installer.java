/*
 * Installs this program's own jar into a Minecraft 1.12.2 setup, either through a Swing wizard or
 * through a command-line flow. The wizard keeps its page index, chosen options and shared widgets
 * in static fields of InstallerState, and showPage rebuilds the body container for each page;
 * entering page 5 performs the install. runCli resolves the install type, then the target
 * directory, then the version, from parameters, positional arguments or prompts on one Scanner,
 * since each later step needs the earlier answers. Both paths share collectVersions,
 * isValidInstallDir, writeStartScript and writeClientVersion.
 */
package miteren.installer;

import miteren.launch.LoaderUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.InputMismatchException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class Installer implements Runnable {
	/**
	 * Chooses the wizard's first directory: the working directory in server mode, otherwise the
	 * platform launcher directory. When that path can't be resolved (toRealPathOrNull gives null
	 * for a missing path), it falls back to the user home and then to the first file-system root,
	 * so the path field has something to show.
	 */
	private static Path findDefaultDirectory() {
		Path ret;

		if ((ret = toRealPathOrNull(InstallerState.serverMode ? Paths.get(".") : getDefaultLauncherDirectory())) == null) ret = toRealPathOrNull(Paths.get(System.getProperty("user.home", ".")));
		if (ret == null) ret = FileSystems.getDefault().getRootDirectories().iterator().next();

		return ret;
	}

	/**
	 * Pre-increments the shared index and returns the new value, e.g. page 2 becomes 3; no upper
	 * bound is checked here, and showPage throws IllegalStateException for indexes above 5.
	 */
	public static int nextPage() {
		return ++InstallerState.page;
	}

	/**
	 * Copies the installer jar into the server directory and writes a start script that runs it
	 * with the chosen server jar. Returns the script's file name, or null when the operating
	 * system is Unknown and no script is written.
	 */
	private static String writeStartScript(Path dir, Path fcPath, String mcServerJarName) throws IOException {
		// copy miteren jar
		String fcJarName = fcPath.getFileName().toString().replaceAll("[^\\w\\.\\-]+", "").toLowerCase(Locale.ENGLISH);
		// Four characters or fewer, such as a bare ".jar" left after stripping, leave no usable
		// base name, so a fixed name is used.
		if (fcJarName.length() <= 4) fcJarName = "miteren.jar";

		Path fcJarPath = dir.resolve(fcJarName);

		// Path.equals compares paths, not file contents, so the copy is skipped only when the
		// installer jar already sits at exactly this path in the target directory.
		if (!fcPath.equals(fcJarPath)) {
			Files.copy(fcPath, fcJarPath,
					StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.COPY_ATTRIBUTES); // copy permissions if possible
		}

		// select start script content
		String fileName;
		String content;
		boolean executable = false;

		switch (LoaderUtils.getOperatingSystem()) {
		case Linux:
		case MacOs:
			// Saves the caller's working directory and changes into the script's own directory (-P
			// resolves symlinks) so the relative jar names resolve. It then runs with a 6 GB heap
			// and nogui and changes back. %jar% and %mcJar% are filled in below.
			content = "#!/bin/sh\n\n"
					+ "workingDir=\"$(pwd)\"\n"
					+ "cd -P -- \"$(dirname -- \"$0\")\"\n"
					+ "java -Xmx6G -jar '%jar%' --fcl-server-jar '%mcJar%' nogui\n"
					+ "cd -- \"$workingDir\"\n";
			fileName = "start-fc.sh";
			// Single quotes allow no escapes in sh, so each quote becomes '\'' (close the string,
			// add a literal quote, reopen); e.g. a server jar named it's.jar appears as
			// it'\''s.jar inside the quotes.
			mcServerJarName = mcServerJarName.replace("'", "'\\''");
			executable = true;
			break;
		case Windows:
			// %~dp0 expands to the batch file's drive and directory; pushd and popd switch there
			// and back. Lines end in CRLF.
			content = "@echo off\r\n"
					+ "pushd \"%~dp0\"\r\n"
					+ "java -Xmx6G -jar \"%jar%\" --fcl-server-jar \"%mcJar%\" nogui\r\n"
					+ "popd\r\n";
			fileName = "start-fc.bat";
			break;
		case Unknown:
			// No script for an unknown system; callers print the start-script hint only when the
			// returned name is non-null.
			content = null;
			fileName = null;
			break;
		default:
			throw new IllegalStateException();
		}

		// write start script
		if (content != null) {
			// The placeholders are replaced after the escaping above, so the escaped server jar
			// name lands inside the quotes of the script template.
			content = content.replace("%jar%", fcJarName)
					.replace("%mcJar%", mcServerJarName);

			Path file = dir.resolve(fileName);
			Files.write(file, content.getBytes(StandardCharsets.UTF_8));

			if (executable) {
				Set<PosixFilePermission> perms = Files.getPosixFilePermissions(file);
				Set<PosixFilePermission> newPerms = EnumSet.copyOf(perms);
				// The owner always gets execute; group and others get it only where they can
				// already read, as the next lines check.
				newPerms.add(PosixFilePermission.OWNER_EXECUTE);

				// grant group/others execute where they already have read access
				if (perms.contains(PosixFilePermission.GROUP_READ)) newPerms.add(PosixFilePermission.GROUP_EXECUTE);
				if (perms.contains(PosixFilePermission.OTHERS_READ)) newPerms.add(PosixFilePermission.OTHERS_EXECUTE);

				// Writes only when something changed, e.g. rw-r--r-- becomes rwxr-xr-x, and
				// rw------- becomes rwx------.
				if (!newPerms.equals(perms)) Files.setPosixFilePermissions(file, newPerms);
			}
		}

		return fileName;
	}

	public static int getPage() {
		return InstallerState.page;
	}

	/**
	 * An explicit installclient parameter or command wins over installserver. Without either, a
	 * headless environment is treated as server. Otherwise the user is asked, and because
	 * "c"/"client" are the true options the answer is negated to mean server.
	 */
	private static boolean isServerInstall(Scanner scanner, String command, Map<String, String> parameters) {
		if (parameters.containsKey("installclient") || "installclient".equals(command)) {
			return false;
		} else if (parameters.containsKey("installserver") || "installserver".equals(command) || GraphicsEnvironment.isHeadless()) {
			return true;
		} else {
			return !promptChoice(scanner, "Which install type, (c)lient or (s)erver?", new String[] { "c", "client" }, new String[] { "s", "server" });
		}
	}

	/**
	 * Repeats the question until one whitespace-delimited token matches an option, ignoring case;
	 * the first entry of each array is shown as the hint, e.g. "[c/s]". A reply such as "x" just
	 * asks again. If standard input ends, Scanner.next throws NoSuchElementException.
	 */
	private static boolean promptChoice(Scanner scanner, String question, String[] optionsTrue, String[] optionsFalse) {
		for (;;) {
			System.out.printf("%s [%s/%s] ", question, optionsTrue[0], optionsFalse[0]);
			String reply = scanner.next();

			for (String s : optionsTrue) {
				if (reply.equalsIgnoreCase(s)) {
					return true;
				}
			}

			for (String s : optionsFalse) {
				if (reply.equalsIgnoreCase(s)) {
					return false;
				}
			}
		}
	}

	/**
	 * toRealPath needs the file to exist and resolves symlinks, so null here also means "missing",
	 * which callers use as their fallback signal.
	 */
	private static Path toRealPathOrNull(Path path) {
		try {
			return path.toRealPath();
		} catch (IOException e) {
			return null; // doesn't exist / access failure/etc
		}
	}

	public static Path getDefaultDirectory() {
		return findDefaultDirectory();
	}

	public static String getSelectedVersion() {
		return InstallerState.selectedName;
	}

	/**
	 * Clears and refills the container for the given page index; Cancel and Next are enabled below
	 * page 5, and Back only on pages 1 to 4. Pages that need it override these states afterwards,
	 * e.g. page 3 disables Next when no versions exist. Page 5 runs the install before building
	 * its content.
	 */
	public static void showPage(Container container, int page) {
		InstallerState.cancelButton.setEnabled(page < 5);
		InstallerState.backButton.setEnabled(page > 0 && page != 5);
		InstallerState.nextButton.setEnabled(page < 5);

		switch (page) {
		case 0: // overview page
			showOverviewPage(container);
			break;
		case 1: // installer type page
			{
				InstallerState.statusLabel.setText("Install type selection");
				container.removeAll();

				JLabel label = new JLabel("Select the installation type");
				label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
				container.add(label);

				// Each button starts selected according to serverMode, so returning to this page
				// shows the earlier choice.
				JRadioButton clientButton = new JRadioButton("Client - single player / multi player client", !InstallerState.serverMode);
				clientButton.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
				clientButton.setOpaque(false);
				clientButton.setMnemonic(KeyEvent.VK_C);

				JRadioButton serverButton = new JRadioButton("Server - dedicated server", InstallerState.serverMode);
				serverButton.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
				serverButton.setOpaque(false);
				serverButton.setMnemonic(KeyEvent.VK_S);

				ButtonGroup group = new ButtonGroup();
				group.add(clientButton);
				group.add(serverButton);

				RadioSelectListener listener = new RadioSelectListener(group, serverButton);
				clientButton.addActionListener(listener);
				serverButton.addActionListener(listener);

				container.add(clientButton);
				container.add(serverButton);
			}
			break;
		case 2: // directory selection page
			{
				InstallerState.statusLabel.setText("Target directory selection");
				container.removeAll();

				// The default directory is filled in only when none is set, so going back and
				// forth keeps the last path; the version choice is cleared alongside.
				if (InstallerState.installDir == null) {
					InstallerState.installDir = findDefaultDirectory();
					InstallerState.selectedName = null;
				}

				JLabel label = new JLabel("Select the target directory (" + (InstallerState.serverMode ? "server root directory" : "launcher directory") + ")");
				label.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
				label.setAlignmentX(JLabel.LEFT_ALIGNMENT);
				container.add(label);

				JTextField path = new JTextField(InstallerState.installDir.toString());
				path.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), path.getBorder()));
				// BoxLayout stretches components up to their maximum size, so capping the height
				// at the preferred height keeps the field one line tall.
				path.setMaximumSize(new Dimension(path.getMaximumSize().width, path.getPreferredSize().height));
				path.setAlignmentX(JLabel.LEFT_ALIGNMENT);
				container.add(path);

				container.add(Box.createRigidArea(new Dimension(0, 5)));

				JButton browse = new JButton("Browse...");
				browse.setAlignmentX(JButton.LEFT_ALIGNMENT);
				container.add(browse);

				container.add(Box.createRigidArea(new Dimension(0, 15)));

				JTextArea status = new JTextArea();
				status.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
				status.setEditable(false);
				status.setLineWrap(true);
				status.setWrapStyleWord(true);
				container.add(status);

				// Typing and browsing both trigger the same updater; running it once right away
				// fills the status for the initial path before any edit.
				Runnable pathValidityUpdate = new ValidityUpdater(status);
				path.getDocument().addDocumentListener(new PathFieldListener(path, pathValidityUpdate));
				browse.addActionListener(new BrowseActionListener(container, path, pathValidityUpdate));

				pathValidityUpdate.run();
			}
			break;
		case 3: // version selection page
			{
				InstallerState.statusLabel.setText("Version selection");
				container.removeAll();

				List<String> versions = new ArrayList<String>();
				// Versions depend on the current directory and mode, so an earlier selection
				// missing from the new list is dropped.
				collectVersions(InstallerState.installDir, InstallerState.serverMode, versions);
				if (InstallerState.selectedName != null && !versions.contains(InstallerState.selectedName)) InstallerState.selectedName = null;

				JTextArea intro = new JTextArea("This page is for selecting the Minecraft or Forge version chain-loaded by Miteren.");
				intro.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
				intro.setMaximumSize(new Dimension(intro.getMaximumSize().width, intro.getPreferredSize().height));
				intro.setEditable(false);
				intro.setLineWrap(true);
				intro.setWrapStyleWord(true);
				container.add(intro);

				container.add(Box.createRigidArea(new Dimension(0, 15)));

				// No versions: Next, enabled at the top of showPage, is disabled so the wizard
				// can't reach confirmation with no version selected.
				if (versions.isEmpty()) {
					JTextArea error = new JTextArea("The target directory contains no suitable versions, please go back and select a different directory with valid "
							+ "Minecraft or Forge 1.12.2 versions or install them before trying again.");
					error.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
					error.setEditable(false);
					error.setLineWrap(true);
					error.setWrapStyleWord(true);
					container.add(error);

					InstallerState.nextButton.setEnabled(false);
				} else if (versions.size() == 1) {
					InstallerState.selectedName = versions.get(0);

					JTextArea version = new JTextArea("The only available suitable version has been selected automatically: " + InstallerState.selectedName);
					version.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
					version.setEditable(false);
					version.setLineWrap(true);
					version.setWrapStyleWord(true);
					container.add(version);
				} else {
					// Keeps a still-valid earlier choice; otherwise defaults to the last entry of
					// the sorted list.
					if (InstallerState.selectedName == null) InstallerState.selectedName = versions.get(versions.size() - 1);

					JLabel label = new JLabel("Select the desired version, usually the latest at the bottom");
					label.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
					label.setAlignmentX(JLabel.LEFT_ALIGNMENT);
					container.add(label);

					JList<String> list = new JList<String>(versions.toArray(new String[0]));
					list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					list.setVisibleRowCount(-1);
					JScrollPane listScroller = new JScrollPane(list);
					listScroller.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
					container.add(listScroller);

					list.setSelectedValue(InstallerState.selectedName, true);
					// Queued on the event thread, so it runs only after this page has been built.
					SwingUtilities.invokeLater(new ListScrollRunnable(list));

					// The listener is attached after setSelectedValue, so the initial programmatic
					// selection does not fire it.
					list.getSelectionModel().addListSelectionListener(new ListSelectionHandler(list));
				}
			}
			break;
		case 4: // confirmation page
			{
				InstallerState.statusLabel.setText("Confirmation");
				container.removeAll();

				JLabel intro = new JLabel("Miteren will be installed with the following settings:");
				intro.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
				intro.setAlignmentX(JLabel.LEFT_ALIGNMENT);
				container.add(intro);

				JLabel typeLabel = new JLabel("Install type: " + (InstallerState.serverMode ? "Server" : "Client"));
				typeLabel.setBorder(BorderFactory.createEmptyBorder(6, 10, 3, 0));
				typeLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
				container.add(typeLabel);

				JLabel directoryLabel = new JLabel("Target directory: " + InstallerState.installDir);
				directoryLabel.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 0));
				directoryLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
				container.add(directoryLabel);

				JLabel versionLabel = new JLabel("Chain-load version: " + InstallerState.selectedName);
				versionLabel.setBorder(BorderFactory.createEmptyBorder(3, 10, 6, 0));
				versionLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
				container.add(versionLabel);

				JLabel hint = new JLabel("Click next to start the installation.");
				hint.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
				hint.setAlignmentX(JLabel.LEFT_ALIGNMENT);
				container.add(hint);
			}
			break;
		case 5: // end/install page
			{
				String startScript = null;

				// Server mode writes the start script; client mode writes the launcher version
				// entry. An IOException prints the stack trace, shows the message in a dialog and
				// exits with status 1.
				try {
					if (InstallerState.serverMode) {
						startScript = writeStartScript(InstallerState.installDir, InstallerState.ownJar, InstallerState.selectedName);
					} else {
						writeClientVersion(InstallerState.installDir, InstallerState.ownJar, InstallerState.selectedName);
					}
				} catch (IOException e) { // io error, abort with popup
					e.printStackTrace();
					JOptionPane.showMessageDialog(container, "Installation failed:\n"+e.getClass().getSimpleName()+": "+e.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1);
					break;
				}

				InstallerState.statusLabel.setText("Finished");
				container.removeAll();

				// startScript is null in client mode and on an Unknown system, so the start-script
				// sentence is added only for a written server script.
				JTextArea status = new JTextArea("This installation was completed successfully.\n\n"
						+ "Remember to "+(InstallerState.serverMode ? "" : "change your profile in the Minecraft launcher to use the version miteren-1.12.2 and to ")+"run the installer "
						+ "again for newer/other Forge versions."
						+ (startScript != null ? "\n\nUse the start script "+startScript+" to start the server with Miteren or wrap the script in your existing start script." : ""));
				status.setEditable(false);
				status.setLineWrap(true);
				status.setWrapStyleWord(true);
				container.add(status);

				// On the final page, Next becomes an Exit button, and an ExitListener is added to
				// it.
				InstallerState.nextButton.setText("Exit");
				InstallerState.nextButton.addActionListener(new ExitListener());
				InstallerState.nextButton.setEnabled(true);
			}
			break;
		default:
			throw new IllegalStateException();
		}

		// After removeAll and add, the container is invalidated and repainted so the new children
		// are laid out and drawn.
		container.invalidate();
		container.repaint();
	}

	public static boolean isServerMode() {
		return InstallerState.serverMode;
	}

	public static JButton getNextButton() {
		return InstallerState.nextButton;
	}

	/**
	 * Uses the code source of CodeSourceAnchor. Returns null if that location is not a .jar file,
	 * e.g. a classes directory, or if it can't be converted or resolved. The real path lets the
	 * copy steps compare it with resolved target paths.
	 */
	private static Path findOwnJarPath() {
		try {
			Path ret = Paths.get(CodeSourceAnchor.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (!ret.getFileName().toString().toLowerCase(Locale.ENGLISH).endsWith(".jar")) return null;

			return ret.toRealPath();
		} catch (URISyntaxException | IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean promptYesNo(Scanner scanner, String question) {
		return promptChoice(scanner, question, new String[] { "y" }, new String[] { "n" });
	}

	/**
	 * Named parameters take priority over positional arguments for target and version. The jar
	 * path must be known before anything is asked, since every install copies it.
	 */
	public static void runCli(List<String> args, Map<String, String> parameters) throws IOException {
		// Lowercased so "installClient" and "installServer", as printed in the usage text, match
		// the lowercase checks.
		String command = !args.isEmpty() ? args.get(0).toLowerCase(Locale.ENGLISH) : null;

		if (parameters.containsKey("h") || parameters.containsKey("help") || "help".equals(command)) {
			System.out.println("Usage:");
			System.out.println("GUI install: java -jar miteren.jar");
			System.out.println("Interactive CLI install: java -jar miteren.jar install");
			System.out.println("Non-interactive CLI client install: java -jar miteren.jar installClient detect|<target-dir> latest|<mc/forge-version>");
			System.out.println("Non-interactive CLI server install: java -jar miteren.jar installServer detect|<target-dir> latest|<mc server/forge universal jar>");
			return;
		}

		System.out.println("== Miteren Installer ==");

		Path fcJar = findOwnJarPath();
		if (fcJar == null) {
			System.err.println("Unable to determine Miteren jar path.");
			System.exit(1);
		}

		// One Scanner serves all prompts; closing it with try-with-resources also closes
		// System.in.
		try (Scanner scanner = new Scanner(System.in)) {
		// Determine install type
			boolean isServer = isServerInstall(scanner, command, parameters);
			System.out.println((isServer ? "Server" : "Client")+" install selected.");

		// Determine target dir
			String targetOpt = args.size() >= 2 ? args.get(1) : null;

			Path target = resolveTargetDirectory(scanner, targetOpt, parameters, isServer);
			System.out.println("Install target: " + target);

		// Determine version to chain-load
			String versionOpt = args.size() >= 3 ? args.get(2) : null;

			String version = resolveVersion(scanner, versionOpt, parameters, isServer, target);
			System.out.println("MC/Forge version: " + version);

		// Install
			System.out.println("Installing...");

			if (isServer) {
				String startScript = writeStartScript(target, fcJar, version);

				if (startScript != null) {
					System.out.println("Use the start script "+startScript+" to start the server with Miteren or wrap the script in your existing start script.");
				}
			} else {
				writeClientVersion(target, fcJar, version);
			}
		}

		System.out.println("Install finished.");
		System.out.println("Rerun this installer to target a different MC or Forge version.");
	}

	/**
	 * Reads InstallerState.ownJar for the help hint, so run must set it before the first call.
	 */
	private static void showOverviewPage(Container container) {
		InstallerState.statusLabel.setText("Overview");
		container.removeAll();

		JTextArea status = new JTextArea("This installer will install Miteren for use through the vanilla launcher (client) or a new start script (dedicated server).\n\n"
				+ "The client install creates a new version entry miteren-1.12.2 in the vanilla launcher, next to vanilla's 1.12.2 or forge's 1.12.2-forge1.12.2-xx.xx.x.xxxx entries. It will not "
				+ "update your game profiles, you will have to point them to the miteren version yourself.\n"
				+ "The Miteren version entry references the Minecraft or Forge version selected during this install internally, updating to a newer Forge require running this installer again to select "
				+ "the new Forge.\n\n"
				+ "The dedicated server install copies the Miteren Jar to the target folder and creates a suitable start script (start-fc.sh/.bat).\n\n"
				+ "Headless (CLI) install is also supported, for more information run java -jar "+InstallerState.ownJar.getFileName().toString()+" help");
		status.setEditable(false);
		status.setLineWrap(true);
		status.setWrapStyleWord(true);
		container.add(status);
	}

	/**
	 * Splits each string into runs of digits, compares them numerically pair by pair, and on a tie
	 * the string with more numbers is greater. For example, "1.12.2-forge1.12.2-14.23.5.2847" has
	 * ten numbers and "1.12.2" three; the first three match, so the result is positive. A string
	 * with no digits yields one empty token, and parseInt throws NumberFormatException.
	 */
	public static int compareVersions(String versionA, String versionB) {
		String[] aNums = versionA.replaceAll("[^\\d]+", " ").trim().split(" ");
		String[] bNums = versionB.replaceAll("[^\\d]+", " ").trim().split(" ");

		for (int i = 0, len = Math.min(aNums.length, bNums.length); i < len; i++) {
			int ret = Integer.parseInt(aNums[i]) - Integer.parseInt(bNums[i]);

			if (ret != 0) return ret;
		}

		return Integer.compare(aNums.length, bNums.length);
	}

	/**
	 * Builds the usual launcher path for the system without checking that it exists. The user home
	 * falls back to the working directory. On Windows, APPDATA is used only when it names an
	 * existing directory, and Unknown systems use "minecraft" without a leading dot.
	 */
	private static Path getDefaultLauncherDirectory() {
		Path home = Paths.get(System.getProperty("user.home", "."));
		if (!Files.isDirectory(home)) home = Paths.get("."); // userhome does not exist, use cwd

		switch (LoaderUtils.getOperatingSystem()) {
		case Linux: return home.resolve(".minecraft");
		case MacOs: return home.resolve("Library/Application Support/minecraft");
		case Unknown: return home.resolve("minecraft");
		case Windows:
			String appData = System.getenv("APPDATA");
			if (appData != null) {
				Path appDataPath = Paths.get(appData);
				if (Files.isDirectory(appDataPath)) home = appDataPath;
			}

			return home.resolve(".minecraft");
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * The "version" parameter wins over the positional value. An explicit name is only checked for
	 * existence: as a file in the server directory, or as versions/<name>/<name>.json for a
	 * client. Missing or "latest" leads to a scan of installed versions.
	 */
	private static String resolveVersion(Scanner scanner, String versionOpt, Map<String, String> parameters, boolean isServer, Path target) {
		String ret = parameters.get("version");
		if (ret == null) ret = versionOpt;

		if (ret == null || ret.equals("latest")) {
			List<String> versions = new ArrayList<String>();
			collectVersions(target, isServer, versions);

			if (versions.isEmpty()) {
				System.err.println("The " + (isServer ? "server" : "launcher") + " has no suitable Minecraft or Forge versions installed, install one before running this installer.");
				System.exit(1);
			}

			// ret is non-null here only when "latest" was given, which takes the last sorted entry
			// without asking; a single version is also taken directly.
			if (ret != null || versions.size() == 1) {
				ret = versions.get(versions.size() - 1);
			} else {
				System.out.printf("There are %d suitable versions installed:%n", versions.size());

				for (int i = 0; i < versions.size(); i++) {
					System.out.printf(" [%d] %s%n", i + 1, versions.get(i));
				}

				int reply;

				do {
					System.out.printf("Enter the index of the desired version: [1-%d] ", versions.size());

					try {
						reply = scanner.nextInt();
					} catch (InputMismatchException e) {
						// nextInt leaves a non-numeric token in the buffer, so it is consumed
						// here, or the loop would read it forever. For example, "abc" becomes -1
						// and "0" is out of range, and both ask again.
						scanner.next(); // clear invalid token

						reply = -1;
					}

					// loop again if invalid option
				} while (reply <= 0 || reply > versions.size());

				// The menu is numbered from 1, so reply 1 maps to index 0.
				ret = versions.get(reply - 1);
			}
		} else if ((isServer ? !Files.isRegularFile(target.resolve(ret)) : !Files.isRegularFile(target.resolve("versions").resolve(ret).resolve(ret + ".json")))) {
			System.err.println("The selected version is invalid.");
			System.exit(1);
		}

		return ret;
	}

	public static Path getTargetDirectory() {
		return InstallerState.installDir;
	}

	/**
	 * Server: at least one regular file ending in ".jar" (case-sensitive) plus a libraries
	 * directory. Client: assets, libraries and versions directories. A directory listing failure
	 * counts as invalid.
	 */
	public static boolean isValidInstallDir(Path dir, boolean isServer) {
		if (dir == null) return false;
		if (!Files.isDirectory(dir)) return false;

		if (isServer) {
			boolean foundServerJar = false;

			try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
				for (Path file : stream) {
					if (Files.isRegularFile(file) && file.getFileName().toString().endsWith(".jar")) {
						foundServerJar = true;
						break;
					}
				}
			} catch (IOException e) {
				return false;
			}

			if (!foundServerJar || !Files.isDirectory(dir.resolve("libraries"))) return false;
		} else {
			if (!Files.isDirectory(dir.resolve("assets"))) return false;
			if (!Files.isDirectory(dir.resolve("libraries"))) return false;
			if (!Files.isDirectory(dir.resolve("versions"))) return false;
		}

		return true;
	}

	/**
	 * Schedules run on the Swing event thread, where all the GUI construction happens.
	 */
	public static void start() {
		SwingUtilities.invokeLater(new Installer());
	}

	/**
	 * Creates versions/miteren-1.12.2/, copies the installer jar there under the same name, and
	 * writes a launcher JSON. Its mainClass is miteren.launch.Main, and the chosen version is
	 * passed as the --fcl-mcl-version argument. Rewriting replaces an earlier entry, which is how
	 * rerunning switches versions.
	 */
	private static void writeClientVersion(Path target, Path ownJar, String mcVersion) throws IOException {
		// prepare version dir
		String versionName = "miteren-1.12.2";
		Path versionsDir = target.resolve("versions");
		Path versionDir = versionsDir.resolve(versionName);

		Files.createDirectories(versionDir);

		// copy own jar

		Path fcVersionJar = versionDir.resolve(versionName+".jar");

		if (!ownJar.equals(fcVersionJar)) {
			Files.copy(ownJar, fcVersionJar, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES); // copy permissions if possible
		}

		// create profile json
		String data = "{\n"
				+ "\t\"id\": \"%id%\",\n"
				+ "\t\"time\": \"%date%\",\n"
				+ "\t\"releaseTime\": \"2018-01-01T00:00:00+00:00\",\n"
				+ "\t\"type\": \"release\",\n"
				+ "\t\"minecraftArguments\": \"--username ${auth_player_name} --gameDir ${game_directory} --assetsDir ${assets_root} --assetIndex ${assets_index_name} --uuid ${auth_uuid} --accessToken ${auth_access_token} --userType ${user_type} --versionType ${version_type} --fcl-mcl-version %version%\",\n"
				+ "\t\"libraries\": [],\n"
				+ "\t\"mainClass\": \"miteren.launch.Main\",\n"
				+ "\t\"assets\": \"%assetsIndex%\",\n"
				+ "\t\"downloads\": {}\n"
				+ "}\n";

		// The placeholders are replaced in turn; the pattern's XXX writes the zone offset as e.g.
		// +01:00, or Z for UTC. The assets index is fixed to "1.12".
		data = data.replace("%id%", versionName).replace("%date%", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).format(new Date())).replace("%assetsIndex%", "1.12").replace("%version%", mcVersion);

		// write profile json
		Files.write(versionDir.resolve(versionName+".json"), data.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Decrements without a lower bound; showPage throws for negative indexes.
	 */
	public static int previousPage() {
		return --InstallerState.page;
	}

	public static String setSelectedVersion(String newName) {
		InstallerState.selectedName = newName;
		return newName;
	}

	/**
	 * Appends to the caller's list rather than returning a new one. Server mode scans top-level
	 * jar files; client mode scans version folders that contain a JSON file of the same name.
	 * Plain vanilla 1.12.2 entries go into the preferred set, which the sort uses.
	 */
	private static void collectVersions(Path target, boolean isServer, List<String> ret) {
		Set<String> preferred = new HashSet<>();

		try {
			if (isServer) {
				try (DirectoryStream<Path> stream = Files.newDirectoryStream(target)) {
					for (Path file : stream) {
						if (Files.isRegularFile(file)) {
							String name = file.getFileName().toString();
							// The extension test ignores case, but the name prefixes below are
							// case-sensitive.
							if (!name.toLowerCase(Locale.ENGLISH).endsWith(".jar")) continue;

							if (name.startsWith("minecraft_server.1.12.2")) {
								preferred.add(name);
								ret.add(name);
							} else if (name.startsWith("forge-1.12.2-")) {
								ret.add(name);
							}
						}
					}
				}
			} else {
				try (DirectoryStream<Path> stream = Files.newDirectoryStream(target.resolve("versions"))) {
					for (Path dir : stream) {
						if (Files.isDirectory(dir)) {
							String name = dir.getFileName().toString();

							if (Files.isRegularFile(dir.resolve(name+".json"))) {
								if (name.equals("1.12.2")) {
									preferred.add(name);
									ret.add(name);
								} else if (name.startsWith("1.12.2-forge1.12.2-")) {
									ret.add(name);
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Collections.sort(ret, new PreferredFirstComparator(preferred));
	}

	public static Path setTargetDirectory(Path installDir) {
		InstallerState.installDir = installDir;
		return installDir;
	}

	public static boolean setServerMode(boolean serverMode) {
		InstallerState.serverMode = serverMode;
		return serverMode;
	}

	/**
	 * The "target" parameter wins over the positional value, and missing or "detect" means the
	 * default location. Only when nothing was given is the user asked to confirm or to enter a
	 * path; an explicit but invalid target, including a failed "detect", exits with status 1.
	 */
	private static Path resolveTargetDirectory(Scanner scanner, String targetOpt, Map<String, String> parameters, boolean isServer) {
		String targetStr = parameters.get("target");
		if (targetStr == null) targetStr = targetOpt;

		Path path;

		if (targetStr == null || targetStr.equalsIgnoreCase("detect")) {
			path = isServer ? Paths.get(".") : getDefaultLauncherDirectory();
		} else {
			path = Paths.get(targetStr);
		}

		path = toRealPathOrNull(path);

		// A detected directory that fails validation becomes null, which skips the confirmation
		// and goes straight to manual entry.
		if (targetStr == null) {
			if (isValidInstallDir(path, isServer)) {
				System.out.println("The " + (isServer ? "server" : "launcher") + " directory was automatically detected as " + path);
			} else {
				path = null;
			}

			if (path == null || !promptYesNo(scanner, "Is this directory correct?")) {
				boolean invalid;

				do {
					System.out.print("Enter " + (isServer ? "server" : "launcher") + " directory: ");

					// Reads one whitespace-delimited token and re-prompts until isValidInstallDir
					// accepts the resolved path.
					path = toRealPathOrNull(Paths.get(scanner.next()));

					invalid = !isValidInstallDir(path, isServer);

					if (invalid) System.err.println("The selected directory is invalid or doesn't contain a valid Minecraft install.");
					// loop again if invalid dir
				} while (invalid);
			}
		} else if (!isValidInstallDir(path, isServer)) {
			if (targetStr.equalsIgnoreCase("detect")) {
				System.err.println("The target directory couldn't be detected automatically.");
			} else {
				System.err.println("The selected target directory is invalid or doesn't contain a valid Minecraft install.");
			}

			System.exit(1);
		}

		return path;
	}

	/**
	 * Builds the wizard window on the event thread. A failure to set the system look and feel is
	 * only printed, and the default look is kept.
	 */
	@Override
	public final void run() {
	// native look & feel
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

	//frame
		JFrame frame = new JFrame("Miteren installer");
		// Closing the window exits the JVM, matching the System.exit calls used elsewhere.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// The jar path must be found before showOverviewPage, which reads its file name, and
		// before any install page copies it.
		if ((InstallerState.ownJar = findOwnJarPath()) == null) {
			JOptionPane.showMessageDialog(frame, "Unable to determine Miteren jar path.", "Internal error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		frame.getContentPane().setLayout(new BorderLayout());

		//header
		JPanel header = new JPanel();
		header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
		header.setBackground(Color.WHITE);

		InstallerState.statusLabel = new JLabel();
		InstallerState.statusLabel.setFont(InstallerState.statusLabel.getFont().deriveFont(Font.BOLD, 24));
		InstallerState.statusLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		InstallerState.statusLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		header.add(InstallerState.statusLabel);

		header.add(new JSeparator(JSeparator.HORIZONTAL));

		frame.getContentPane().add(header, BorderLayout.NORTH);

		//body
		JPanel body = new JPanel();
		body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
		body.setBackground(Color.WHITE);
		body.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		showOverviewPage(body);

		frame.getContentPane().add(body, BorderLayout.CENTER);

		//buttons
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		buttons.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		InstallerState.cancelButton = new JButton("Cancel");
		InstallerState.backButton = new JButton("< Back");
		InstallerState.backButton.setEnabled(false);
		InstallerState.backButton.setMnemonic(KeyEvent.VK_B);
		InstallerState.nextButton = new JButton("Next >");
		InstallerState.nextButton.setMnemonic(KeyEvent.VK_N);

		buttons.add(Box.createHorizontalGlue());
		buttons.add(InstallerState.cancelButton);
		buttons.add(Box.createRigidArea(new Dimension(20, 0)));
		buttons.add(InstallerState.backButton);
		buttons.add(Box.createRigidArea(new Dimension(10, 0)));
		buttons.add(InstallerState.nextButton);

		frame.getContentPane().add(buttons, BorderLayout.SOUTH);

	//finalize window
		frame.setSize(600, 480);
		frame.setLocationRelativeTo(null); // center on screen
		frame.setVisible(true);

		// Listeners are attached only after all shared buttons and the body exist, since they
		// receive this installer and the body panel.
		InstallerState.cancelButton.addActionListener(new QuitListener(this));
		InstallerState.backButton.addActionListener(new PreviousPageListener(this, body));
		InstallerState.nextButton.addActionListener(new NextPageListener(this, body));
	}
}
