/*
 * Holds a priority, a URL and a string parameter map as a Parcelable, written into one Bundle with
 * indexed keys; HttpConnnRunnableCreator reads that Bundle back into a new instance.
 */
package com.gallano.net;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Set;

public class HttpConnnRunnable implements Runnable, Parcelable
{
	/**
	 * Parcelable requires this static field for unparceling; it delegates to
	 * HttpConnnRunnableCreator.readRunnable.
	 */
	public static final Creator CREATOR = new HttpConnnRunnableCreator();

	private int priority = 0;
	String url = "";
	Map params = null;

	public HttpConnnRunnable(int priority)
	{
		this.priority = priority;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void run()
	{
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		Bundle bundle=new Bundle();
		bundle.putInt("PRIORITY", priority);
		bundle.putString("URL", url);
		
		if(params!=null)
		{
			bundle.putInt("PARAMSIZE", params.size());
			int index=0;
			// Entries are flattened as PARAMKEY0/PARAMVALUE0, PARAMKEY1/PARAMVALUE1 and so on, in
			// the map's iteration order, with PARAMSIZE giving the count.
			for(Map.Entry<String, String> entry:(Set<Map.Entry<String, String>>) params.entrySet())
			{
				bundle.putString("PARAMKEY"+index, entry.getKey());
				bundle.putString("PARAMVALUE"+index, entry.getValue());
				index++;
			}
		}
		else
		{
			// A null map is written as size 0, and the creator turns size 0 back into null.
			bundle.putInt("PARAMSIZE", 0);
		}
		
		dest.writeBundle(bundle);
	}
}
