/*
 * Generic persistence contract that every entity DAO here extends: create, update, delete and
 * fetch by id, plus a full list.
 */
package com.priveno.flightlogbooklite.dao;

import java.util.List;

public interface AbstractDaoInterface<T> {

	public long create(T entity);

	public boolean update(T entity);

	public int delete(long id);

	public T getById(long id);

	public List<T> list();
	
}
