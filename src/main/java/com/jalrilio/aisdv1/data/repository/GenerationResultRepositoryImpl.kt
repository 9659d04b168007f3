package com.jalrilio.aisdv1.data.repository

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import com.jalrilio.aisdv1.storage.db.persistent.dao.GenerationResultDao
import com.jalrilio.aisdv1.storage.db.persistent.entity.GenerationResultEntity

class GenerationResultRepositoryImpl(private val dao: GenerationResultDao) : GenerationResultRepository {

    override fun getAll() = dao.query().map { it.map(::toDomain) }

    override fun getPage(limit: Int, offset: Int) = dao.queryPage(limit, offset).map { it.map(::toDomain) }

    override fun getById(id: Long) = dao.queryById(id).map(::toDomain)

    override fun getByIds(idList: List<Long>) = dao.queryByIdList(idList).map { it.map(::toDomain) }

    override fun insert(result: AiGenerationResult) = dao.insert(toEntity(result))

    override fun deleteById(id: Long) = dao.deleteById(id)

    override fun deleteByIdList(idList: List<Long>) = dao.deleteByIdList(idList)

    override fun deleteAll() = dao.deleteAll()

    private fun toDomain(entity: GenerationResultEntity) = with(entity) {
        AiGenerationResult(
            id, imageBase64, originalImageBase64, createdAt, AiGenerationResult.Type.valueOf(generationType),
            prompt, negativePrompt, width, height, samplingSteps, cfgScale, restoreFaces, sampler, seed,
            subSeed, subSeedStrength, denoisingStrength, hidden,
        )
    }

    private fun toEntity(result: AiGenerationResult) = with(result) {
        GenerationResultEntity(
            id, image, inputImage, createdAt, type.name, prompt, negativePrompt, width, height,
            samplingSteps, cfgScale, restoreFaces, sampler, seed, subSeed, subSeedStrength,
            denoisingStrength, hidden,
        )
    }
}
