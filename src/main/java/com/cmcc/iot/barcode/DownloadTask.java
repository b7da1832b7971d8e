/*
 * Downloads a file over HTTP on a background thread into the cmbarcode/download folder of external
 * storage, reports progress to the owning DownOtherFile screen, and afterwards opens the saved
 * file with the package-archive view. The download reads url, cookie and fileName from the
 * downloader and writes the chosen name into the downloader's folderName field. The shared
 * downloading flag is set at the start; once it is cleared, the copy loop stops and the completion
 * handling is skipped. Byte counts go through publishProgress to the progress bar and percent
 * text, and the Boolean result chooses between launching the view and showing a failure toast.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import com.cmcc.iot.barcode.common.BarcodeUtils;

/**
 * application download task
 **/
final class DownloadTask extends AsyncTask {

    /**
     * Owning screen: it supplies the inputs, the progress widgets and the shared downloading flag.
     */
    final DownOtherFile downloader;

    /**
     * Stays empty until a target file has passed the path check, so onPostExecute launches nothing
     * if the download stopped before that point.
     */
    String savedPath = "";

    /* (non-Javadoc)
      * @see android.os.AsyncTask#onCancelled()
      */
    @Override
    protected final void onCancelled() {
      super.onCancelled();
    }

    DownloadTask(DownOtherFile downOtherFile) {
    super();
    downloader = downOtherFile;
  }
    /**
     * Download file content
     */
    private Boolean download() {
      // Set before any network work, because both the read loop and onPostExecute test this flag.
      downloader.downloading = true;

      HttpClient httpClient = new DefaultHttpClient();
      HttpGet httpGet = new HttpGet(downloader.url);
      // The cookie is sent both as a raw header and, below, through a cookie store placed in the
      // request context.
      httpGet.addHeader("Cookie", downloader.cookie);
      boolean result = true;
      InputStream is = null;
      FileOutputStream fos = null;
      try {
        CookieStore cookieStore = new BasicCookieStore();
        cookieStore.addCookie(new BasicClientCookie("Cookie", downloader.cookie));
        // Attach the cookie store to the request context
        HttpContext httpContext = new BasicHttpContext();
        // "http.cookie-store" is the context attribute under which HttpClient looks up its cookie
        // store.
        httpContext.setAttribute("http.cookie-store", cookieStore);
        HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
        // Every response header is scanned, and the name is matched without regard to case.
        Header[] contentDisposition = httpResponse.getAllHeaders();
        // The given name, else the address's last part, unless a Content-disposition header names it.
        downloader.folderName = ("".equals(downloader.fileName) ? BarcodeUtils.getFileName(downloader.url)
            : downloader.fileName);
        if (contentDisposition == null || contentDisposition.length == 0) {
            Log.v("test", "222>>>>>>>" + downloader.folderName + ":" + downloader.folderName);
        } else {
          for (int i=0;i<contentDisposition.length;i++) {
            Log.v("test", "0000>>>>>>>" + contentDisposition[i].getName() + ":" + contentDisposition[i].getValue());
            if (contentDisposition[i].getName().equalsIgnoreCase("Content-disposition")) {
              String tempValue = contentDisposition[i].getValue().trim();
              if (tempValue.indexOf("=\"") >= 0) {
                // Quoted form: the name is the text between the first =" and the last quote, so
                // attachment; filename="app.apk" gives app.apk.
                downloader.folderName = tempValue.substring(tempValue.indexOf("=\"")+2, tempValue.lastIndexOf("\""));
              } else if (tempValue.indexOf("=") >= 0) {
                // Unquoted form: the name is the text after the first '=' up to any ';', trimmed,
                // so filename=app.apk; size=5 gives app.apk.
                String tempName = tempValue.substring(tempValue.indexOf("=") + 1);
                int end = tempName.indexOf(';');
                downloader.folderName = (end >= 0 ? tempName.substring(0, end) : tempName).trim();
              }
              Log.v("test", "111>>>>>>>" + downloader.folderName + ":" + downloader.folderName);
              // Only the first Content-disposition header is used.
              break;
            }
          }
        }

        HttpEntity httpEntity = httpResponse.getEntity();
        long totalSize = httpEntity.getContentLength();
        // The bar's maximum is the entity length cast to int, which is also the divisor for the
        // percent text.
        downloader.progressBar.setMax((int) totalSize);
        is = httpEntity.getContent();
        if (is != null) {
          String storagePath = Environment.getExternalStorageDirectory().getPath();
          String folderName = storagePath + "/cmbarcode/download";
          File directory = new File(folderName);
          if (!directory.exists()) {
            // If the folder cannot be created, the method returns false; the finally block still
            // closes the input stream.
            if (!directory.mkdirs()) {
              return false;
            }
          }
          Log.v("betterman", "name:" + downloader.folderName);
          File file = new File(folderName, downloader.folderName);
          // Canonical paths are compared, so a name such as ../x that resolves outside the
          // download folder returns false before any file is created.
          if (!file.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
            return false;
          }
          // savedPath is set only after the check passes, so onPostExecute opens only a file
          // inside the folder.
          savedPath = folderName + "/" + downloader.folderName;
          fos = new FileOutputStream(file);
          int count = 0;
          byte[] buffer = new byte[1024];
          while (true) {
            int bufferLength = is.read(buffer);
            if (bufferLength == -1) {
              break;
            }
            // The flag is tested after each read, so on a stop the chunk just read is dropped, the
            // partial file stays, and the result remains true.
            if (!downloader.downloading) {
              break;
            }
            fos.write(buffer, 0, bufferLength);
            count += bufferLength;
            // Publishes the cumulative byte count; after three full 1024-byte reads this is 3072.
            this.publishProgress(new Integer[]{count});
            Log.v("betterman", "process:" + (int) (count * 100 / totalSize));
          }
        }
        fos.flush();
        if (fos != null) {
          fos.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Any exception makes the result false, which leads to the failure toast in onPostExecute.
        result = false;
      } finally {
        try {
          if (fos != null) {
            fos.close();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          if (is != null) {
            is.close();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      return result;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected final Object doInBackground(Object... params) {
      // Ignores params; all inputs come from the downloader's fields.
      return download();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected final void onPostExecute(Object result) {

      Boolean status = (Boolean) result;

      // Once the flag is cleared, this method does nothing and does not finish the screen.
      if (downloader.downloading) {
        if (status) {
          if (savedPath.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This MIME type asks the system to open the file as an installable package.
            intent.setDataAndType(Uri.fromFile(new File(savedPath)), "application/vnd.android.package-archive");
            downloader.startActivity(intent);
          }
        } else {
          Toast.makeText(downloader, downloader.getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
        }
        // The screen closes on both success and failure.
        downloader.finish();
      }

    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onProgressUpdate(Object[])
     */
    @Override
    protected final void onProgressUpdate(Object...values) {

      // The cast works because download() passes an Integer[] to publishProgress, and that array
      // arrives here as values.
      Integer[] progress = (Integer[]) values;
      downloader.progressBar.setProgress(progress[0].intValue());
      TextView statusText = downloader.statusText;
      statusText.setText(DownOtherFile.formatPercent(progress[0].intValue(),
          downloader.progressBar.getMax()));

    }

  }
