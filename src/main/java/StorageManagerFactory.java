/*
 * Declares the creators of the managers the storage code works through: a LunManager for a set of
 * volsers, a SnapshotManager, a PoolManager, and SnapshotManager.Target objects through four
 * overloads. The Target overloads differ in input, either a list or an array of volsers, and in
 * whether a LunManager is passed in. Each creator reports problems as CIMException or VssException
 * subtypes, except createLunManager, which declares no CIMException.
 */
import com.ibm.cim.CIMException;

import java.util.List;

public interface StorageManagerFactory
{
/**
 * Returns an object implementing the LunManager functionality.
 */
	LunManager createLunManager( String[/*UnitKey*/] volSers, boolean isPooled )
			throws VssException.Broke, VssException.Authorization, VssException.InvalidValue,
					VssException.MismatchedState, VssException.MissingParameter,
					VssException.NullElement, VssException.UnsupportedValue;
	
	SnapshotManager createSnapshotManager(int timeFunction)
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InvalidValue, VssException.MismatchedState,
					VssException.MissingParameter, VssException.NullElement,
					VssException.UnsupportedValue;

	/**
	 * Creates an object implementing the SnapshotTarget functionality.
	 */
	SnapshotManager.Target createSnapshotTargetManager(List/*<VolPair>*/ CandI)
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InvalidValue, VssException.MismatchedState,
					VssException.MissingParameter, VssException.NullElement,
					VssException.PartialSkip, VssException.UnsupportedValue;

	/**
	 * Of the four Target overloads, this one and the array form below take a LunManager supplied
	 * by the caller.
	 */
	SnapshotManager.Target createSnapshotTargetManager(List/*<VolPair>*/ CandI,
													   LunManager dm)
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InvalidValue, VssException.MismatchedState,
					VssException.MissingParameter, VssException.NullElement,
					VssException.PartialSkip, VssException.UnsupportedValue;

	SnapshotManager.Target createSnapshotTargetManager(String[/*UnitKey*/] volSers,
													   LunManager dm)
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InvalidValue, VssException.MismatchedState,
					VssException.MissingParameter, VssException.NullElement,
					VssException.PartialSkip, VssException.UnsupportedValue;

	SnapshotManager.Target createSnapshotTargetManager(String[/*UnitKey*/] tgtVolSers)
			throws CIMException, VssException.Authorization, VssException.Broke,
					VssException.InvalidValue, VssException.MismatchedState,
					VssException.MissingParameter, VssException.NullElement,
					VssException.PartialSkip, VssException.UnsupportedValue;

	/**
	 * Declares a narrower set of failures than the other creators: only CIMException, InvalidValue
	 * and MissingParameter.
	 */
	PoolManager createPoolManager()
			throws CIMException, VssException.InvalidValue, VssException.MissingParameter;

}
