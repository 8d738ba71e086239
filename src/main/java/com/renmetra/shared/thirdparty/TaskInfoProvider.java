/*
 * Turns running-process entries into TaskInfo records, one per entry in input order. The package
 * manager supplies each record's label and system flag, and the activity manager supplies its
 * memory; both come from the Context given to the constructor. filterApp decides the system flag.
 * A process whose name does not resolve as a package, or whose lookup throws, keeps its process
 * name as its label and is marked as system.
 */
package com.renmetra.shared.thirdparty;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoProvider 
{

	private ActivityManager activityManager;
	private PackageManager packageManager;
	
	public TaskInfoProvider(Context context) 
	{
		
		packageManager = context.getPackageManager();
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	
	
	/**
	 * True for an updated system app or for any app without FLAG_SYSTEM; false only for a system
	 * app that has not been updated.
	 */
	public boolean filterApp(ApplicationInfo info)
	{
		boolean result = false;
		
	        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) 
	        {
	            result = true;
	        }
	        else
	        	if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) 
	        	{
	        		result = true;
	        	}
		
		return result;
	}
	
	 public List<TaskInfo> getAllTask(List<ActivityManager.RunningAppProcessInfo> processInfos) 
	    {
	    	List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
	    	for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) 
	    	{
	    		TaskInfo task = new TaskInfo();
	    		
	    		int pid = processInfo.pid;
	    		task.setId(pid);
	    		
	    		String pckName = processInfo.processName;
	    		task.setPackageName(pckName);
	    		
	    		try 
	    		{
					PackageInfo packageInfo = packageManager.getPackageInfo(pckName, 0);
					ApplicationInfo applicationInfo = packageInfo.applicationInfo;
					
					task.setName(applicationInfo.loadLabel(packageManager).toString());
					
					boolean systemApp = ! filterApp(applicationInfo);
					task.setSystemProcess(systemApp);
					
				} 
	    		catch (Exception e) 
				{
					e.printStackTrace();
					
					task.setName(pckName);
					task.setSystemProcess(true);
				} 
	    		
	    		android.os.Debug.MemoryInfo [] memInfos  = activityManager.getProcessMemoryInfo(new int []{pid});
	    		// Only one pid is passed, so index 0 is the only entry; getTotalPrivateDirty
	    		// reports the value in kilobytes.
	    		int memory = memInfos[0].getTotalPrivateDirty() ;
	    		task.setMemory(memory);
	    		
	    		taskInfos.add(task);
	    	}
	    	
	    	return taskInfos;
	    }
}
