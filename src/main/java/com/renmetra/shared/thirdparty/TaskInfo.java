/*
 * A plain mutable holder with no checks. Each field keeps 0, null or false until its setter runs,
 * and name and systemProcess can be set but not read back here.
 */
package com.renmetra.shared.thirdparty;

/**
 * One running process, as TaskInfoProvider reports it. memory is in KB.
 */
public class TaskInfo 
{
	private int id;
	private String packageName;
	private String name;
	private boolean systemProcess;
	private int memory;
	
	public int getId() 
	{
		return id;
	}
	
	public void setId(int id) 
	{
		this.id = id;
	}
	
	public String getPackageName() 
	{
		return packageName;
	}
	
	public void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}
	
	public void setName(String name) 
	{
		this.name = name;
	}
	
	public void setSystemProcess(boolean systemProcess) 
	{
		this.systemProcess = systemProcess;
	}
	
	public int getMemory() 
	{
		return memory;
	}
	
	public void setMemory(int memory) 
	{
		this.memory = memory;
	}
}
