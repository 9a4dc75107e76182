package com.veldania.common.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import com.google.gson.Gson;

import java.io.Serializable;

public abstract class ResponseObject implements Serializable, DontObfuscateInterface {
	public static final long serialVersionUID = -5752410193949578084L;

	@Override
	public String toString() {
		// Each call builds a new Gson and renders this object as JSON.
		return new Gson().toJson(this);
	}
}
