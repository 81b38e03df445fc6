/*
 * Downloads the welcome-screen file to a given path in the background. After a ten-second pause it
 * reads the local file's size and requests a file sized to the screen. It rewrites the local file
 * only when the server reports a known length that differs from the local one. Any error in the
 * request or copy is logged and ends the thread; the finally block closes the streams and the
 * connection.
 */
package com.gallano.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.gallano.DeviceType;
import com.gallano.UpdateUrlProvider;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class WelcomeFileDownloadThread extends Thread
{
	WelcomeFileDownloadThread(FyzbWelcomActivity activity, String path)
	{
		super();
		welcomeActivity = activity;
		filePath = path;
	}

	public final void run()
	{

		try
		{
			// An interrupted sleep is ignored and the download still runs.
			Thread.sleep(10 * 1000);

		}
		catch (Exception e1)
		{

		}

		{
			String path = filePath;
			// Stays -1 when the file is missing or cannot be opened, so any known server length
			// then counts as different. Otherwise it takes the stream's available() value as the
			// local size.
			int localLength = -1;

			File file = new File(path);
			if (file.exists())
			{
				FileInputStream fis = null;
				try
				{
					fis = new FileInputStream(file);
					localLength = fis.available();
				}
				catch (Exception e)
				{

				}
				finally
				{
					if (fis != null)
					{
						try { fis.close(); } catch (Exception e) { }
					}
				}
			}

			URL url = null;
			HttpURLConnection urlConn = null;
			BufferedInputStream bis = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try
			{
				DisplayMetrics metrics = welcomeActivity.getResources().getDisplayMetrics();

				final int screenWidth = metrics.widthPixels;
				final int screenHeight = metrics.heightPixels;

				final int width;
				final int height;
				final int orientation = welcomeActivity.getResources().getConfiguration().orientation;
				// In portrait the two sizes are swapped: a portrait 720x1280 metric sends
				// sw=1280&sh=720, the same as landscape.
				if(orientation == Configuration.ORIENTATION_PORTRAIT){
					width=screenHeight;
					height=screenWidth;
				}else{
					width=screenWidth;
					height=screenHeight;
				}

				StringBuilder sbUrl = new StringBuilder();
				// Platform ordinal 3 appends the TV device type name to the partner value; any
				// other value uses the plain partner.
				switch (UpdateUrlProvider.getPlatformOrdinals()[GlobalConfig.VERSIONTYPE.ordinal()])
				{
				case 3: // TV版
					sbUrl.append("http://resource.tvapp.example/android/loading.php?platform=android&partner=fyzb_").append(DeviceType.TV.name());
					break;
				default:
					sbUrl.append("http://resource.tvapp.example/android/loading.php?platform=android&partner=fyzb");
					break;
				}
				sbUrl.append("&sw=").append(width).append("&sh=").append(height);

				url = new URL(sbUrl.toString());
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setConnectTimeout(5000);
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
					urlConn.setRequestProperty("Connection", "close");
				}
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);

				// A length of -1 means unknown, and nothing is downloaded. For example, local 2048
				// and server 4096 downloads, while equal sizes skip the copy.
				int serverLength = urlConn.getContentLength();
				if (-1 != serverLength && localLength != serverLength)
				{
					is = urlConn.getInputStream();
					bis = new BufferedInputStream(is);
					// Opening the stream truncates the existing file, and each pass writes only
					// the bytes that read returned.
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int read;
					while (-1 != (read = bis.read(buffer)))
					{
						fos.write(buffer, 0, read);
					}
				}

			}
			catch (Exception e)
			{
				Logger.trace("Error while download welcome file ", e);
			}
			finally
			{
				if (is != null)
				{
					try { is.close(); } catch (IOException e) { Logger.trace("Error while closing inputstream"); }
				}
				if (bis != null)
				{
					try { bis.close(); } catch (IOException e) { Logger.trace("Error while closing bis"); }
				}
				if (fos != null)
				{
					try { fos.close(); } catch (IOException e) { Logger.trace("Error while closing fos"); }
				}
				if (urlConn != null)
				{
					try { urlConn.disconnect(); } catch (Exception e) { Logger.trace("Error while disconnect HttpURLConnection"); }
				}
			}
		}
	}

	final FyzbWelcomActivity welcomeActivity;
	private final String filePath;
}
