package com.garlerel.employer.bean;

/**
 * Name and int type pair; the public fields are also reachable through getters and setters.
 */
public class PostBean {
	public String postName;
	public int type;

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
