package application;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the FX toolkit once and builds MainPane on the FX thread as Main does, with no saved
 * game and no Yatzy.cfg in target/, where MainPane keeps them.
 */
abstract class FxTest {
	static boolean started;
	static final File cfgFile = new File("target", Game.cfgFileName);
	static final File gameFile = new File("target", Game.gameFileName);
	MainPane M;

	@BeforeAll
	static void startFx() {
		if (started) return;
		Platform.startup(() -> {});
		Platform.setImplicitExit(false);
		started = true;
	}

	@AfterEach
	void closeMain() throws Exception {
		if (M == null) return;
		hideMain();
		gameFile.delete();
	}

	/** Stops the main window's timers and hides its windows, keeping Yatzy.cfg and Yatzy.gam. */
	void hideMain() throws Exception {
		fx(() -> {
			M.G.slideTimer.stop(); M.G.computerTimer.stop(); M.D.rollTimer.stop();
			M.log.hide(); M.stage.hide();
		});
	}

	/** A new main window; with intro false the slide-in is stopped at once. */
	MainPane start(boolean intro) throws Exception {
		return start(intro, true);
	}

	MainPane start(boolean intro, boolean fresh) throws Exception {
		if (fresh) { cfgFile.delete(); gameFile.delete(); }
		M = fx(() -> {
			MainPane m = new MainPane("", new Stage());
			if (!intro) m.G.slideTimer.stop();
			m.stage.show();
			return m;
		});
		return M;
	}

	static <T> T fx(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try { f.complete(c.call()); }
			catch (Throwable t) { f.completeExceptionally(t); }
		});
		return f.get(30, TimeUnit.SECONDS);
	}

	static void fx(Runnable r) throws Exception {
		fx(() -> { r.run(); return null; });
	}

	/** Waits until the condition, read on the FX thread, holds. */
	static void waitFor(Callable<Boolean> c, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!fx(c)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/** A mouse press on the node, as a click delivers it. */
	static void press(Node n, MouseButton b) {
		Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, b, 1,
				false, false, false, false, b == MouseButton.PRIMARY, false,
				b == MouseButton.SECONDARY, true, false, false, null));
	}

	static void press(Node n) {
		press(n, MouseButton.PRIMARY);
	}

	/** Answers the confirmation dialog that is showing with the given button. */
	static void answer(ButtonType b) throws Exception {
		waitFor(() -> dialogPane() != null, 10);
		fx(() -> ((Button) dialogPane().lookupButton(b)).fire());
	}

	static DialogPane dialogPane() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) return (DialogPane) w.getScene().getRoot();
		return null;
	}

	static String tooltip(Node n) {
		for (Object o : n.getProperties().values())
			if (o instanceof Tooltip) return ((Tooltip) o).getText();
		return null;
	}
}
