/*
 * Starts the JavaFX application and hands the first unnamed launch argument, or an empty string,
 * to a MainPane built on the primary stage, then titles and shows the window.
 */
package application;

import java.util.List;

import javafx.application.Application;
import javafx.stage.Stage;

public class Main extends Application {
	@Override
	public void start(Stage primaryStage) {
		try {
			List<String> args = getParameters().getUnnamed();
			String parm = "";
			if (args.size() > 0) {parm = args.get(0);}
			MainPane M = new MainPane(parm, primaryStage);
			M.stage.setTitle("Yatzy");
			primaryStage.show();
		} 
		catch(Exception e) {e.printStackTrace();}
	}
	public static void main(String[] args) {launch(args);}
}
