import com.ibm.cim.CIMException;

/**
 * A SnapshotManager implements the snapshot-centric operations required by Windows Volume Shadow
 * Copy Service.
 * 
 */
public interface SnapshotManager
{
	/**
	 * Finds the target volsers for the given source volsers.
	 * @param srcVolSers The list of volsers in the tree for which a snapshot will be made.
	 * @return The target volsers, one for each volser in srcVolSers.
	 */
	String[] findTarget( String[] srcVolSers )
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InferredState, VssException.InvalidValue,
					VssException.MismatchedState, VssException.MissingParameter,
					VssException.NullElement, VssException.UnsupportedValue;

	/**
	 * Creates the FlashCopy association between each source and target pair, thereby pairing them
	 * together.
	 */
	void prepareFlashCopy()
			throws CIMException, VssException.Broke, VssException.InferredState,
					VssException.NullElement, VssException.MismatchedState,
					VssException.MissingParameter, VssException.UnsupportedValue;

	/**
	 * Starts the flash copy, resulting in the copying of all the tracks in the source tree to the
	 * target tree.
	 */
	void executeFlashCopy()
			throws CIMException, VssException.Broke, VssException.InferredState;

	/**
	 * Stops existing snapshot relationships for the specified target volser array.
	 * @param tgtVolSers The array of target volsers.
	 */
	void withdrawFlashCopy( String[] tgtVolSers )
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InvalidValue, VssException.MismatchedState,
					VssException.MissingParameter, VssException.NullElement,
					VssException.UnsupportedValue;

	/**
	 * Stops all existing snapshot relationships.
	 */
	void cleanup()
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InferredState, VssException.InvalidValue,
					VssException.MismatchedState, VssException.MissingParameter,
					VssException.NullElement, VssException.UnsupportedValue;

	/**
	 * Target identifies T-device tree, so designate one, then operate on its source and target
	 * sets as well.
	 */
	interface Target
	{
		/**
		 * Performs cleanup of the target tree.
		 */
		void ibmvssconfig_cleanup()
				throws CIMException, VssException.Authorization, VssException.Broke,
						VssException.InferredState, VssException.InvalidValue,
						VssException.MismatchedState, VssException.MissingParameter,
						VssException.NullElement, VssException.PartialSkip,
						VssException.UnsupportedValue;
		
		/**
		 * Stops existing snapshot relationships of this target tree.
		 */
		void withdrawFlashCopy()
				throws CIMException, VssException.Broke, VssException.MissingParameter,
						VssException.UnsupportedValue;
		
		/**
		 * The end of a lifetime for a device set.
		 */
		void cleanup()
				throws CIMException, VssException.Authorization, VssException.Broke,
						VssException.InferredState, VssException.InvalidValue,
						VssException.MismatchedState, VssException.MissingParameter,
						VssException.NullElement, VssException.UnsupportedValue;
	}
}
