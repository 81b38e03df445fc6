/*
 * Rebuilds HttpConnnRunnable instances from the Bundle layout written by its writeToParcel: the
 * priority, the URL, then PARAMSIZE indexed key/value pairs.
 */
package com.gallano.net;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class HttpConnnRunnableCreator implements Parcelable.Creator
{
	private static HttpConnnRunnable readRunnable(Parcel source)
	{
		Bundle bundle=source.readBundle();
		
		HttpConnnRunnable callable=null;
		
		// If the parcel holds no Bundle, null is returned instead of an instance.
		if(bundle!=null)
		{
			callable=new HttpConnnRunnable(bundle.getInt("PRIORITY"));
			callable.url=bundle.getString("URL");
			
			int paramSize=bundle.getInt("PARAMSIZE");
			
			// Size 0 yields a null map, so an empty map written by the sender comes back as null.
			if(paramSize!=0)
			{
				callable.params=new HashMap();
				
				try
				{
					// If a read fails, the loop stops there and the pairs already read are kept.
					for(int i=0;i<paramSize;i++)
					{
						callable.params.put(bundle.getString("PARAMKEY"+i), bundle.getString("PARAMVALUE"+i));
					}
				}
				catch(Exception e)
				{}
			}
			else
			{
				callable.params=null;
			}
			
		}
		
		return callable;
	}
	@Override
	public final Object createFromParcel(Parcel source)
	{
		return readRunnable(source);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new HttpConnnRunnable[size];
	}
}
