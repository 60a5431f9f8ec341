package com.hp.hpl.sparta.xpath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A path rebuilt from parsed steps (as Element.xpathEnsure rebuilds a parent path) prints as XPath again. */
public class AttrEqualsExprTest {

	@Test
	public void attributeEqualsStepPrintsItsOperator() throws Exception {
		Step step = (Step) XPath.get("/a[@x='1']").getSteps().nextElement();
		assertEquals("/a[@x='1']", XPath.get(true, new Step[] { step }).toString());
	}
}
