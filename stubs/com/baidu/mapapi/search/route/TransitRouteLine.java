/*
 * Stand-in for the Baidu map SDK's TransitRouteLine: one transit route found by a search, made of
 * steps (walking, bus or subway).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {

	private final List<TransitStep> steps = new ArrayList<TransitStep>();
	private int duration;

	public List<TransitStep> getAllStep() {
		return steps;
	}

	/** In seconds. */
	public int getDuration() {
		return duration;
	}

	public static class TransitStep {

		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private TransitRouteStepType stepType;
		private VehicleInfo vehicleInfo;
		private int distance;
		private int duration;

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		/** In metres. */
		public int getDistance() {
			return distance;
		}

		/** In seconds. */
		public int getDuration() {
			return duration;
		}
	}
}
