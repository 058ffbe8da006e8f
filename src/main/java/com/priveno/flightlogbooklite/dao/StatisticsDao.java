/*
 * Extends the generic DAO contract with a lookup by year and a reversed listing.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.Statistics;

import java.util.List;

public interface StatisticsDao extends AbstractDaoInterface<Statistics> {
    Statistics getByYear(long year);

    List<Statistics> listReverse();
}
