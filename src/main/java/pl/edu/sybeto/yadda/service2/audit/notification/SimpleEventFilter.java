package pl.edu.sybeto.yadda.service2.audit.notification;

import java.util.Set;

import pl.edu.sybeto.yadda.audit.AuditEvent;
import pl.edu.sybeto.yadda.service2.audit.IEventFilter;

/**
 * A simple events filter matching events to specified values for properties:
 * <code>source</code>, <code>operation</code>, <code>type</code> and arguments.
 * For each property a set of expected values can be provided. The event is
 * accepted only if every checked property has one of the expected values.
 * A <code>null</code> set means the property is not checked.
 * 
 */
public class SimpleEventFilter implements IEventFilter {

	/**
	 * Set of allowed values of the {@link AuditEvent}'s <code>source</code>
	 * property.
	 */
	Set<String> expectedSources;
	/**
	 * Set of allowed values of the {@link Event}'s <code>service</code>
	 * property.
	 */
	Set<String> expectedServices;
	/**
	 * Set of allowed values of the {@link Event}'s <code>operation</code>
	 * property.
	 */
	Set<String> expectedOperations;
	/**
	 * Set of allowed values of the {@link AuditEvent}'s <code>type</code>
	 * property.
	 */
	Set<String> expectedTypes;
	/**
	 * Sets of allowed values of the {@link AuditEvent}'s details, one per
	 * argument position.
	 */
	@SuppressWarnings("unchecked")
	Set<String>[] expectedArgumentValues;
	
	@Override
	public boolean shouldNotify(AuditEvent event) {
		// An empty set rejects every event, while a null set accepts all.
		if (expectedSources != null && !expectedSources.contains(event.getSource())) {
			return false;
		}
		if (expectedOperations != null && !expectedOperations.contains(event.getOperation())) {
			return false;
		}
		if (expectedArgumentValues != null) {
			int argumentNumber = 0;
			// Events with too few details are rejected before indexing past the list end. Details
			// beyond the array's length are not checked.
			if(event.getDetails().size() < expectedArgumentValues.length) 
				return false;
			for(Set<String> valueSet : expectedArgumentValues) {
				// A null entry leaves that position unchecked. For example, {null, {"x"}} checks
				// only the second detail.
				if(valueSet != null && !valueSet.contains(event.getDetails().get(argumentNumber)))
					return false;
				argumentNumber++;
			}
		}
		if (expectedTypes != null && !expectedTypes.contains(event.getType())) {
			return false;
		}
		return true;
	}
	
}
