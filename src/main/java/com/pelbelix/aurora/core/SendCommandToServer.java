package com.pelbelix.aurora.core;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Fire-and-forget delivery of a single command line to the debug server, whose host and port are
 * the system properties aurora.debugServerHost and aurora.debugServerPort.
 */
public class SendCommandToServer {

  public static void send(String command) {	    	  
    // An AsyncTask keeps the socket work off the main thread. Android throws
    // NetworkOnMainThreadException for network calls made there.
    new SendThread().execute(command);    	                
  } 
  
  private static class SendThread extends AsyncTask<String, Void, String> {
	
	@Override
    protected void onPostExecute(String command) { 
		Log.i("Aurora", "Command messenger thread executed successfully.");
		return;
    }
	
    @Override
    protected String doInBackground(String... commands) {    	
    	// The socket is closed on every path, an IOException included.
    	try (Socket pingSocket = new Socket(System.getProperty("aurora.debugServerHost", "debug-server.example"),
					Integer.getInteger("aurora.debugServerPort", 6912))) {
			PrintWriter out = new PrintWriter(pingSocket.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(pingSocket.getInputStream()));
			out.println(commands[0]);
			System.out.println(in.readLine());
			out.close();
			in.close();
			pingSocket.close(); 
		} 
		catch (IOException e) {
			Log.e("Aurora", "Command not sent to debug server. See stack trace.");
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		} 
    	
		// onPostExecute therefore always receives null and ignores it.
		return null;
    }
    
  }
  
}
